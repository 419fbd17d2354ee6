package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * The lookup the view bindings use: a view with the given id among the children of the root.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    public static View findChild(View rootView, int id) {
        // The root itself is never matched, only its descendants; a plain view has none. The first
        // child in order that holds the id wins.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
