package packet;

import java.nio.charset.StandardCharsets;

import app.helper.BitUtils;
import app.protocol.Codes;

/**
 * Builds the frames of the mower link:
 * <pre>
 * 55 AA | L | C1 C2 | MAC (6) | payload (L - 8) | checksum
 * </pre>
 * L counts the bytes from the code up to the checksum; the checksum is the low byte of the sum of
 * every byte before it. Login and heartbeat frames carry the empty MAC.
 */
public final class PacketFactory {

    public static final String NO_MAC = "000000000000";

    private PacketFactory() {
    }

    /**
     * A MAC that does not give exactly six bytes goes as six zero bytes. The payload may be at
     * most 247 bytes. Above that, the length byte 8 + payload.length wraps past 255 and isValid
     * rejects the frame. Example: an empty payload gives a 12-byte frame with length byte 8.
     */
    public static byte[] build(byte[] code, String mac, byte[] payload) {
        byte[] macBytes = BitUtils.hexStringToBytes(mac);
        if (macBytes == null || macBytes.length != 6) {
            macBytes = new byte[6];
        }
        byte[] frame = new byte[12 + payload.length];
        System.arraycopy(Codes.CODE_85_N86, 0, frame, 0, 2);
        frame[2] = (byte) (8 + payload.length);
        System.arraycopy(code, 0, frame, 3, 2);
        System.arraycopy(macBytes, 0, frame, 5, 6);
        System.arraycopy(payload, 0, frame, 11, payload.length);
        frame[frame.length - 1] = BitUtils.sumBytes(frame, 0, frame.length - 1);
        return frame;
    }

    /**
     * The texts one after the other, each as its UTF-8 length (one byte) and bytes; null is empty.
     */
    public static byte[] texts(String... texts) {
        // Lengths count UTF-8 bytes, not characters, and each text must be at most 255 bytes or
        // its length byte wraps. Example: ("ab", null) gives 02 61 62 00.
        byte[][] parts = new byte[texts.length][];
        int size = 0;
        for (int i = 0; i < texts.length; i++) {
            parts[i] = (texts[i] == null ? "" : texts[i]).getBytes(StandardCharsets.UTF_8);
            size += 1 + parts[i].length;
        }
        byte[] out = new byte[size];
        int pos = 0;
        for (byte[] part : parts) {
            out[pos++] = (byte) part.length;
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }

    public static byte[] buildBalanceServerLogin(String alias, String oAuthID) {
        return build(Codes.CODE_1_2, NO_MAC, texts(alias, oAuthID));
    }

    public static byte[] buildWorkServerLogin(String alias, String oAuthID) {
        return build(Codes.CODE_1_3, NO_MAC, texts(alias, oAuthID));
    }

    public static byte[] buildHeartbeat() {
        return build(Codes.CODE_N1_N1, NO_MAC, new byte[0]);
    }
}
