/*
 * Blank check that treats null and whitespace-only text alike, plus UTF-8 decoding of a byte
 * array.
 */
package app.helper;

import java.io.UnsupportedEncodingException;

public abstract class StringUtils
{
    public static boolean isBlank(String s)
    {
        return null == s || s.trim().length() == 0;
    }

    public static String toUtf8String(byte[] bytes) throws UnsupportedEncodingException
    {
        return new String(bytes, "UTF-8");
    }
}
