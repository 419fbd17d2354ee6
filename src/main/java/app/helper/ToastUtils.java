/*
 * Shows short toasts from a resource id, a plain string or one of three result codes, all sharing
 * one static Toast, and sends the user back to the login screen. showToast and showToastMessage
 * always replace the shared Toast, while showResultToast reuses it through setText once it exists.
 * Each toast method returns without showing anything when the context is null.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;

import app.manager.ActivityStack;

public abstract class ToastUtils {
    /**
     * The most recent Toast made by any method here; it is static so showResultToast can change
     * its text instead of making another one.
     */
    private static Toast toast;
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static final int NET_TIMEOUT_TOAST = 1000;

    public static final int NET_ERROR_TOAST = 1001;

    public static final int SET_OK_TOAST = 1002;

    private static void showResultToast(Context context, int resultCd)
    {
        if (context == null)
        {
            return;
        }

        // A code other than the three constants leaves the message empty, so an empty toast is
        // shown.
        String message = "";
        switch (resultCd)
        {
            case NET_ERROR_TOAST:
                message = context.getString(R.string.net_error);
                break;
            case NET_TIMEOUT_TOAST:
                message = context.getString(R.string.net_timeout);
                break;
            case SET_OK_TOAST:
                message = context.getString(R.string.set_ok);
                break;
            default:
                break;
        }

        // A reused toast keeps the context it was first made with; only its text changes.
        if (toast == null)
        {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(message);
        }

        toast.show();
    }

    public static void showNetErrorToast(Context context)
    {
        showResultToast(context, NET_ERROR_TOAST);
    }

    public static void showSetOkToast(Context context)
    {
        showResultToast(context, SET_OK_TOAST);
    }

    public static void showNetTimeoutToast(Context context)
    {
        showResultToast(context, NET_TIMEOUT_TOAST);
    }

    /**
     * The session is no longer valid: back to the login screen, closing every other screen.
     */
    public static void navigateToLogin(Activity activity) {
        ActivityNavigator.startActivity(activity, LoginMainActivity.class);
        ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);
    }
}
