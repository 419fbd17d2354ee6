package app.resources;

import com.pelralia.summeidamowerwifi.R;

/**
 * Theme attribute ids read by ThemeOverlayHelper.
 */
public final class ThemeAttrs {
    /**
     * Holds the attribute ids as constants; the class has no instances.
     */
    public static final int theme = R.attr.theme;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;

    private ThemeAttrs() {
    }
}
