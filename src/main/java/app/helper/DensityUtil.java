package app.helper;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to pixels at the screen's density, rounded. */
    public static int dp2px(Context context, int dp) {
        // 10 dp at density 2.75 gives 27.5 px, rounded to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
