/*
 * Returns a Context for inflating a view that applies a theme overlay taken from the view's
 * attributes or default style. It then re-applies any theme the view's XML sets explicitly, so
 * that theme's values win over the overlay's. If no overlay resolves, or the context is already a
 * ContextThemeWrapper on that overlay, the given context is returned unchanged.
 */
package app.theme;

import app.resources.ThemeAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayHelper {

    /**
     * resolveThemeResId reads these attributes by index: 0 is android:theme and 1 is the app theme
     * attribute.
     */
    private static final int [] themeAttrs = {
            android.R.attr.theme,
            ThemeAttrs.theme
    };
    private static final int [] overlayAttrs = {
            ThemeAttrs.materialThemeOverlay
    };

    private static int resolveThemeResId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidTheme = ta.getResourceId(0, 0);
        int appTheme = ta.getResourceId(1, 0);
        ta.recycle();
        // android:theme takes precedence over the app attribute, and 0 means neither is set.
        return androidTheme != 0 ? androidTheme : appTheme;
    }

    private static int resolveOverlayResId(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the theme lookup, this lookup also consults defStyleAttr and defStyleRes, so a
        // default style can supply the overlay.
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = ta.getResourceId(0, 0);
        ta.recycle();
        return overlayId;
    }

    public static Context wrapWithOverlay(Context context,
                                          AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResId = resolveOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // Detects a context already wrapped with the same overlay, which keeps repeated calls from
        // stacking wrappers.
        boolean contextUsesOverlay = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;

        // Wrap only when an overlay is set and the context does not already use it
        if (overlayResId != 0 && !contextUsesOverlay) {
            Context themedContext = new ContextThemeWrapper(context, overlayResId);
            int themeResId = resolveThemeResId(context, attrs);
            if (themeResId != 0) {
                // Passing force = true lets the explicit theme override values the overlay set.
                themedContext.getTheme().applyStyle(themeResId, true);
            }
            return themedContext;
        }
        return context;
    }

}
