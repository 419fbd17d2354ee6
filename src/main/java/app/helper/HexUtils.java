/*
 * Formats a byte range as upper-case two-digit hex pairs joined by a separator.
 */
package app.helper;

import java.util.Locale;

public abstract class HexUtils
{
    public static String toHexString(byte[] buf, int start, int len,String separator)
    {
        if(len == 0){
            return "";
        }
        if (buf != null && buf.length >= (start + len))
        {
            String h;
            StringBuilder builder  = new StringBuilder();

            for (int i = start; i < (start+len); i++)
            {
                h = Integer.toHexString(buf[i] & 0xFF).toUpperCase(Locale.ENGLISH);

                h = h.length() < 2 ? "0" + h : h;

                builder.append(h);
                builder.append(separator);
            }
            // Trims the trailing separator, so {0x0A, 0xFF} with ":" gives "0A:FF". A null buffer
            // or a range past its end returns null, but len 0 returns "" before either is checked.
            builder.setLength(builder.length() - separator.length());

            return builder.toString();
        }
        else
        {
            return null;
        }
    }

    public static String toHexString(byte[] buf,String separator)
    {
        return HexUtils.toHexString(buf,0,buf.length,separator);
    }
}
