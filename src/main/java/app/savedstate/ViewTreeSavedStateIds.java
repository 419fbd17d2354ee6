/*
 * Declares a single int id constant in a class that cannot be instantiated.
 */
package app.savedstate;

public final class ViewTreeSavedStateIds {
    public static final int view_tree_saved_state_registry_owner = 2131297154;

    private ViewTreeSavedStateIds() {
    }
}
