/*
 * Logs a request failure as an Android warning with its stack trace; a null exception logs
 * nothing.
 */
package app.util;

import android.util.Log;

public final class ResponseHelper {

    private static final String TAG = "ResponseHelper";

    private ResponseHelper() {
    }

    /**
     * Logs a failed request's exception.
     */
    public static void handleError(Throwable e) {
        if (e != null) {
            Log.w(TAG, "request failed", e);
        }
    }
}
