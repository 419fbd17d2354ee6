/*
 * Holds one resource id constant, assigned in a static block instead of as a compile-time
 * constant.
 */
package app.resources;

public final class ViewIds
{
    public static final int view_tree_lifecycle_owner;

    static
    {
        view_tree_lifecycle_owner = 2131297153;
    }

    private ViewIds()
    {
    }
}
