/*
 * Null-tolerant equality: two nulls are equal; otherwise a.equals(b) decides.
 */
package app.codec;

public abstract class AddressUtils
{
    public static boolean equal(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
