package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

/**
 * Each helper tries the parsers in list order and stops at the first answer other than -1 or
 * UNKNOWN, so list order decides which parser wins.
 */
public abstract class ImageTypeReader {

    public static int orientationFromStream( List list, final InputStream is, final ArrayPool pool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Streams without mark support are wrapped so that every parser can start from the same
        // position. The wrapper buffers through pool.
        final InputStream markedStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, pool) : is;
        // 1024 * 1024 * 5 = 5242880 bytes, or 5 MiB. A parser that reads past this limit may make
        // reset fail with an IOException.
        markedStream.mark(1024 * 1024 * 5);

        return applyParsers(list,new IntParserFunction() {
            public int apply(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, pool);
                } finally {
                    // Reset runs after every parser, so the next one starts at the mark.
                    markedStream.reset();
                }
            }
        });
    }

    public static int orientationFromDescriptor( List list, final ParcelFileDescriptorRewinder source, final ArrayPool pool)
            throws IOException {
        return applyParsers(list,new IntParserFunction() {
            public int apply(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(source.rewindAndGet().getFileDescriptor()), pool);
                    return parser.getOrientation(is, pool);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Do nothing.
                        }
                    }
                    source.rewindAndGet();
                }
            }
        });
    }


    private interface IntParserFunction {
        int apply( ImageHeaderParser parser) throws IOException;
    }

    /**
     * Raw list: an element that is not an ImageHeaderParser throws ClassCastException, and an
     * empty list returns -1. An IOException from any parser ends the loop.
     */
    private static int applyParsers( List list,IntParserFunction parserFunction)
            throws IOException {
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final int result = parserFunction.apply((ImageHeaderParser) list.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType typeFromStream( List list, final InputStream is,final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markedStream = !is.markSupported()
                ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // Same 5242880-byte limit as orientationFromStream.
        markedStream.mark(5242880);
        return applyTypeParsers(list,new TypeParserFunction() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }


    /**
     * The same buffer goes to every parser without rewinding here. A null buffer returns UNKNOWN.
     */
    public static ImageHeaderParser.ImageType typeFromBuffer( List list,final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return applyTypeParsers(list, new TypeParserFunction() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser parser) throws IOException {
                return parser.getType(buffer);
            }
        });
    }

    public static ImageHeaderParser.ImageType typeFromDescriptor( List list,final ParcelFileDescriptorRewinder source, final ArrayPool byteArrayPool)
            throws IOException {
        return applyTypeParsers(list, new TypeParserFunction() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(source.rewindAndGet().getFileDescriptor()),
                            byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Do nothing.
                        }
                    }
                    source.rewindAndGet();
                }
            }

        });
    }

    private interface TypeParserFunction {
        ImageHeaderParser.ImageType apply( ImageHeaderParser parser) throws IOException;
    }

    private static ImageHeaderParser.ImageType applyTypeParsers(
             List list, TypeParserFunction parserFunction) throws IOException {
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type =
                    parserFunction.apply((ImageHeaderParser) list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

}
