package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads one frame from an {@link InputStream} into an internal {@link ByteBuffer}.
 * <p>
 * A frame consists of a fixed-length prefix that contains the length field,
 * a body whose length is the value of the length field plus
 * <tt>lengthAdjustment</tt>, and a fixed-length suffix.
 * The whole frame (prefix, body and suffix) is returned by {@link #getFrame()}.
 */
public class LengthFieldFrameDecoder{
    private final ByteOrder byteOrder;
    private final int maxFrameLength;
    private final int lengthFieldOffset;
    private final int lengthFieldLength;
    private final int lengthFieldEndOffset;
    private final int lengthAdjustment;
    private final int prefixLength;
    private final int suffixLength;
    private final int checkFieldOffset;
    private final int checkFieldLength;

    /**
     * This holds exactly one frame. It is allocated once with capacity maxFrameLength and reused
     * for every decode.
     */
    private final ByteBuffer buffer;

    private long totalLength;
    private int bodyLength;
    private boolean decoded;

    /**
     * Creates a new instance whose prefix ends right after the length field
     * and whose check field starts at offset 0 of the suffix.
     *
     * @param byteOrder
     *        the {@link ByteOrder} of the length field
     * @param maxFrameLength
     *        the maximum length of the frame
     * @param lengthFieldOffset
     *        the offset of the length field
     * @param lengthFieldLength
     *        the length of the length field
     * @param lengthAdjustment
     *        the compensation value to add to the value of the length field
     * @param suffixLength
     *        the length of the suffix
     * @param checkFieldLength
     *        the length of the check field
     */
    public LengthFieldFrameDecoder( ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,int lengthFieldLength,
                                int lengthAdjustment,int suffixLength, int checkFieldLength){
        // The prefix ends right after the length field, e.g. offset 2 and length 2 give a 4-byte
        // prefix.
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, lengthFieldOffset + lengthFieldLength, suffixLength, 0, checkFieldLength);
    }

    /**
     * Creates a new instance.
     *
     * @param byteOrder
     *        the {@link ByteOrder} of the length field
     * @param maxFrameLength
     *        the maximum length of the frame
     * @param lengthFieldOffset
     *        the offset of the length field
     * @param lengthFieldLength
     *        the length of the length field
     * @param lengthAdjustment
     *        the compensation value to add to the value of the length field
     * @param prefixLength
     *      the length of the prefix
     * @param suffixLength
     *      the length of the suffix
     * @param checkFieldOffset
     *      the offset of the check field
     * @param checkFieldLength
     *      the length of the check field
     */
    public LengthFieldFrameDecoder(
            ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,int lengthFieldLength,
            int lengthAdjustment,int prefixLength, int suffixLength,int checkFieldOffset, int checkFieldLength) {

        if (byteOrder == null) {
            throw new NullPointerException("byteOrder");
        }

        if (maxFrameLength <= 0) {
            throw new IllegalArgumentException(
                    "maxFrameLength must be a positive integer: " +
                            maxFrameLength);
        }

        if (lengthFieldOffset < 0) {
            throw new IllegalArgumentException(
                    "lengthFieldOffset must be a non-negative integer: " +
                            lengthFieldOffset);
        }
        if(prefixLength < 0) {
            throw new IllegalArgumentException(
                    "prefixLength must be a non-negative integer: " +
                            prefixLength);
        }
        if(suffixLength < 0) {
            throw new IllegalArgumentException(
                    "suffixLength must be a non-negative integer: " +
                            suffixLength);
        }
        if(checkFieldOffset < 0) {
            throw new IllegalArgumentException(
                    "checkFieldOffset must be a non-negative integer: " +
                            checkFieldOffset);
        }
        if(checkFieldLength < 0) {
            throw new IllegalArgumentException(
                    "checkFieldLength must be a non-negative integer: " +
                            checkFieldLength);
        }

        // This is the same as lengthFieldOffset + lengthFieldLength <= prefixLength.
        // lengthFieldLength itself is only checked when a frame is read, where readLengthField
        // accepts only 1, 2, 3, 4 or 8.
        if(lengthFieldOffset > prefixLength - lengthFieldLength) {
            throw new IllegalArgumentException(
                    "prefixLength (" + prefixLength + ") must be equal to or greater than " +
                            "lengthFieldOffset (" + lengthFieldOffset + ") " + "+ lengthFieldLength (" + lengthFieldLength + ").");
        }

        if (checkFieldOffset > suffixLength - checkFieldLength) {
            throw new IllegalArgumentException(
                    "suffixLength (" + suffixLength + ") must be equal to or greater than " +
                            "checkFieldOffset (" + checkFieldOffset + ") " + "+ checkFieldLength (" + checkFieldLength + ").");
        }

        // An empty body must still fit, so prefix and suffix alone may not exceed maxFrameLength.
        if (maxFrameLength < prefixLength + suffixLength) {
            throw new IllegalArgumentException(
                    "maxFrameLength (" + maxFrameLength + ") must be equal to or greater than " +
                            "prefixLength (" + prefixLength + ") " + "+ suffixLength (" + suffixLength + ").");
        }

        this.byteOrder = byteOrder;
        this.maxFrameLength = maxFrameLength;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        this.lengthAdjustment = lengthAdjustment;
        this.lengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
        this.prefixLength = prefixLength;
        this.suffixLength = suffixLength;
        this.checkFieldOffset = checkFieldOffset;
        this.checkFieldLength = checkFieldLength;

        this.buffer = ByteBuffer.allocate(this.maxFrameLength);
        buffer.order(this.byteOrder);
    }


    /**
     * Reads until len bytes have been read. At end of stream the read fails, as no more bytes
     * can come.
     */
    private  int readFully(InputStream inputStream, boolean isBlock, byte[] b, int off, int len) throws IOException
    {
        // read may return fewer bytes than asked, so this loops until len bytes arrive; len 0
        // returns 0 without reading. At end of stream every read fails, blocking or not and in AP
        // mode too, since a retry would only get end of stream again.
        int readed = 0;
        while (readed < len) {
            int n = inputStream.read( b, off + readed, len - readed );

            if(n < 0) {
                throw new IOException("End of stream");
            }

            readed += n;
        }

        return readed;
    }

    private void copyFromBuffer(byte[] dst, int dst_offs, int src_offs, int len) {
        if(!decoded){
            throw new IllegalStateException("Decoder has not decoded successfully yet");
        }

        // Only the destination range is checked here. A source range past the buffer's limit makes
        // position or get throw instead.
        if(dst_offs + len <= dst.length){
            ((Buffer) buffer).rewind();
            ((Buffer) buffer).position(src_offs);
            buffer.get(dst,dst_offs,len);
        } else{
            throw new IllegalArgumentException("There is no enough remaining capacity for requirement, require=" + len);
        }
    }

    /**
     * This reads at the buffer's current position and advances it by lengthFieldLength bytes.
     */
    private long readLengthField(ByteBuffer buffer) {
        long frameLength = 0;
        switch (lengthFieldLength) {
            case 1:
                frameLength = buffer.get() & 0xffL;
                break;
            case 2:
                frameLength = buffer.getShort() & 0xffffL;
                break;
            case 3:
                if(byteOrder == ByteOrder.BIG_ENDIAN){
                    // For a 3-byte field, big-endian reads the high byte first: bytes 01 02 03
                    // give 0x010203 = 66051. Little-endian reads the low 16 bits first, so 03 02
                    // 01 gives the same value.
                    frameLength = ((buffer.get() & 0xffL) << 16) | buffer.getShort() & 0xffffL;
                }
                else{
                    frameLength = buffer.getShort() & 0xffffL | ((buffer.get() & 0xffL) << 16);
                }
                break;
            case 4:
                // Masking keeps 4-byte lengths unsigned, up to 4294967295.
                frameLength = buffer.getInt() & 0xffffffffL;
                break;
            case 8:
                // This value is not masked, so a set top bit gives a negative length, which
                // decodeFrame rejects.
                frameLength = buffer.getLong();
                break;
            default:
                throw new IllegalArgumentException(
                        "unsupported lengthFieldLength: " + lengthFieldLength + " (expected: 1, 2, 3, 4, or 8)");
        }

        return frameLength;
    }

    public void decode(InputStream inputStream) throws IOException{
        decodeFrame(inputStream, true);
    }

    /**
     * Synchronized so that two concurrent decodes cannot interleave writes into the shared buffer.
     */
    public synchronized void decodeFrame(InputStream inputStream, boolean isBlock) throws IOException {
        // This is cleared first, so getFrame throws if this decode fails partway through.
        decoded = false;
        ((Buffer) buffer).clear();

        // This is a scratch array. Each part is read into its start and then appended to buffer in
        // frame order.
        byte[] tmpBuf = new byte[maxFrameLength];
        int readed = readFully(inputStream, isBlock, tmpBuf, 0, lengthFieldOffset);
        buffer.put(tmpBuf,0,readed);

        readed = readFully(inputStream, isBlock, tmpBuf, 0, lengthFieldLength);
        ((Buffer) buffer).mark();
        // mark and reset bracket these bytes, so readLengthField starts at the length field and
        // leaves the position just past it.
        buffer.put(tmpBuf,0,readed);
        ((Buffer) buffer).reset();
        // This is computed in long, e.g. a field value of 10 with adjustment -2 gives an 8-byte
        // body.
        long frameBodyLength = readLengthField(buffer) + lengthAdjustment;
        // The body must fit beside prefix and suffix, e.g. max 64, prefix 4 and suffix 2 allow at
        // most 58. A negative result from the adjustment or an 8-byte field is rejected as well.
        if (frameBodyLength < 0 || frameBodyLength > (long) maxFrameLength - prefixLength - suffixLength) {
            throw new IOException("Invalid frame body length: " + frameBodyLength
                    + " (maxFrameLength: " + maxFrameLength + ")");
        }
        bodyLength = (int) frameBodyLength;

        // These are the prefix bytes after the length field; there are none when the short
        // constructor is used.
        readed = readFully(inputStream, isBlock, tmpBuf, 0, prefixLength - lengthFieldEndOffset);
        buffer.put(tmpBuf,0,readed);

        readed = readFully(inputStream, isBlock, tmpBuf, 0, bodyLength);
        buffer.put(tmpBuf,0,readed);

        readed = readFully(inputStream, isBlock, tmpBuf, 0, suffixLength);
        buffer.put(tmpBuf, 0, readed);

        ((Buffer) buffer).flip();
        // flip above sets the limit to the bytes written, and getFrame uses that limit as the
        // frame size, e.g. 4 + 8 + 2 = 14.
        totalLength = prefixLength + bodyLength + suffixLength;
        decoded = true;
    }

    public byte[] getFrame(){
        int length = buffer.limit();
        byte[] frame = new byte[length];
        copyFromBuffer(frame,0,0,length);
        return frame;
    }
}
