/*
 * Formats a byte range as upper-case hex, either as bare digit pairs or as space-separated
 * 0x-prefixed pairs, and can append '|' after chosen indices. The whole-array overloads check for
 * null and then delegate to the range version.
 */
package app.codec;

import java.util.Arrays;

public abstract class ByteUtil
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] b, int pos, int len, boolean isPre0x) {
        return toHexStringMarked(b, pos, len, isPre0x, null);
    }

    public static String toHexStringMarked(byte[] b, int pos, int len, boolean isPre0x, int[] marks) {
        // (pos | len) is negative when either value is negative, so a bad range returns null
        // instead of throwing.
        if(b == null || (pos | len) < 0 || (pos + len) > b.length)
        {
            return null;
        }

        if (len == 0) {
            return "";
        }

        int offs = pos;
        int endOff = offs + len - 1;

        int markPos = -1;

        if(marks != null) {
            // Sorting lets the loop match marks in one forward pass; Arrays.sort reorders the
            // caller's array in place.
            Arrays.sort(marks);
            markPos = 0;
        }

        // Capacity example: len 3 with the prefix gives 3*5-1 = 14, the length of "0xAB 0xCD 0xEF"
        // when pos is 0.
        StringBuilder hexString = new StringBuilder(isPre0x ? len * 5 - 1:len * 2);
        for (int i = offs; i <= endOff; i++) {
            if(isPre0x == true){
                hexString.append((i == 0) ? "0x": " 0x");
            }
            hexString.append(HEX_DIGITS[(b[i] & 0x00F0) >>> 4]);
            hexString.append(HEX_DIGITS[b[i] & 0x000F]);

            // Marks are absolute indices into b, and the cursor moves on after each match. For
            // example, marks {1} over AB CD EF gives "ABCD|EF".
            if(markPos >= 0 && markPos < marks.length && i == marks[markPos]) {
                hexString.append("|");
                ++markPos;
            }
        }
        return hexString.toString();
    }

    public static String toHexString(byte[] b, boolean isPre0x) {
        if(b == null){
            return null;
        }
        return toHexString(b, 0, b.length, isPre0x);
    }

    public static String toHexStringMarked(byte[] b, boolean isPre0x, int[] marks) {
        if(b == null){
            return null;
        }
        return toHexStringMarked(b, 0, b.length, isPre0x, marks);
    }


}
