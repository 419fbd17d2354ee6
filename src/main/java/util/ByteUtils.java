package util;

import java.io.UnsupportedEncodingException;

public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * The UTF-8 text in the bytes, e.g. a version string the mower reports.
     */
    public static String decode(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }
}
