package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

/**
 * 处理权限请求的类。caller 可以是 Activity、androidx 的 Fragment 或 android.app.Fragment
 */

public abstract class PermissionUtils {

    /**
     * requestPermissions passes through checkCaller and throws for unsupported callers, while
     * startIntent does no check and ignores them.
     */
    static void requestPermissions(Object caller, String[] permissions, int code) {
        dispatchPermissionRequest(caller, permissions, code);
    }
    static void startIntent(Object caller, Intent intent, int code) {
        dispatchStartActivityForResult(caller, intent, code);
    }
    /**
     * 检查 caller，如果不是 activity 或者 fragment，或者是 android.app.Fragment 而系统版本 < 23，抛异常
     *
     * @param caller Context
     */
    private static void checkCaller(Object caller) {
        boolean isActivity = caller instanceof Activity;
        boolean isFragment = caller instanceof Fragment;
        boolean isFrameworkFragment = caller instanceof android.app.Fragment;

        //判断运行环境
        boolean needCheckRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .M;

        // An Activity or androidx Fragment is always accepted. A framework Fragment is accepted
        // only on API 23 and up, where its requestPermissions exists.
        if (isFragment || isActivity) {
            return;
        }

        if (isFrameworkFragment && needCheckRuntimePermission) {
            return;
        }

        if (isFrameworkFragment) {
            throw new IllegalArgumentException("Target SDK needs to be greater than 23 if " +
                    "caller is android.app.Fragment");
        } else {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * 请求权限的具体实现
     *
     * @param caller      Activity or a Fragment
     * @param permissions permission array
     * @param code        用户自定义 requestCode
     */
    private static void dispatchPermissionRequest(Object caller, String[] permissions, int code) {
        // An unsupported caller throws here, before anything is requested.
        checkCaller(caller);

        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) caller), permissions, code);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, code);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).requestPermissions(permissions,code);
        }
    }

    /**
     * 获取 caller 所在的 Activity
     *
     * @param caller Activity or a Fragment
     * @return Activity
     */
    private static Activity getActivity(Object caller) {
        if (caller instanceof Activity) {
            return (Activity) caller;
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity();
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).getActivity();
        } else {
            // Unsupported callers give null, and the dialog methods then return without showing
            // anything.
            return null;
        }
    }

    /**
     * show dialog message to ensure permission that should have.
     *
     * @param caller       Activity or a Fragment
     * @param message      the string message
     * @param positiveText positive button string
     * @param request      final startInstalledAppDetails into settings request code
     */
    public static void showSettingsDialog(final Object caller,final String message,final String positiveText,final int request) {
        checkCaller(caller);

        final Activity activity = getActivity(caller);
        // With no activity, no dialog is shown and no settings screen is opened.
        if (activity == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(MyApplication.getInstance().getResources().getString(R.string.permission_hint))
                .setMessage(message)
                .setPositiveButton(MyApplication.getInstance().getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //会跳转到当前应用的系统设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // Going through caller makes the result reach a Fragment's own
                        // onActivityResult, using the request code.
                        startIntent(caller, intent, request);
                    }
                })
                .setNegativeButton(MyApplication.getInstance().getResources().getString(R.string.cancel), null)
                .show();

        TextView positiveButton  = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(Color.BLACK);
        negativeButton.setTextColor(Color.BLACK);
    }

    /**
     * 启动新任务
     *
     * @param caller Activity or Fragment
     * @param intent a new intent
     * @param code   request code
     */
    private static void dispatchStartActivityForResult(Object caller, Intent intent, int code) {
        // Unsupported callers are ignored silently, because there is no checkCaller here.
        if (caller instanceof Activity) {
            ((Activity) caller).startActivityForResult(intent, code);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).startActivityForResult(intent, code);
        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).startActivityForResult(intent, code);
        }
    }

    /**
     * 如果是 {@link Build.VERSION_CODES#M} 以下直接返回 true。
     *
     * @param context     Context
     * @param permissions 要检查的权限
     * @return true 代表具备相应权限 false 不具备
     */
    public static boolean hasPermissions(Context context, String ... permissions) {
        // Below API 23 permissions are granted at install time, so this is always true. An empty
        // permission list is also true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // Any result other than PERMISSION_GRANTED counts as missing, so one ungranted permission makes the
            // whole check false.
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * 是否当前permission 一直被拒绝而且选择了不再界面提示
     *
     * @param caller Activity | Fragment
     * @param permission permission
     * @return true | false
     */
    public static boolean isPermanentlyDenied(Object caller, String permission) {

        // This is also true before the first request and for unsupported callers. It only means a
        // permanent denial right after a refusal.
        return !shouldShowRationale(caller, permission);
    }

    /**
     * request permissions, showing a rationale dialog first if any permission needs it.
     *
     * @param caller          Activity or Fragment
     * @param requestCode     request code
     * @param rationale       rationale message shown in the dialog
     * @param buttonId        not used
     * @param permissions     permission list
     */
    public static void requestPermissionsWithRationale(final Object caller,String rationale, int buttonId,final int requestCode,final String... permissions) {

        checkCaller(caller);

        // If any single permission needs a rationale, the dialog is shown, and it then requests
        // all of them together.
        boolean shouldShowRationale = false;

        for (String permission : permissions) {
            // Once one permission needs a rationale, shouldShowRationale is not called for the
            // rest.
            shouldShowRationale = shouldShowRationale || shouldShowRationale(caller, permission);
        }

        if (shouldShowRationale) {
            final Activity activity = getActivity(caller);
            if (activity == null) {
                // With no activity, nothing is requested at all.
                return;
            }

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(MyApplication.getInstance().getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button requests. Cancel has no listener, so no
                            // request is made and no permission result arrives.
                            requestPermissions(caller, permissions, requestCode);
                        }
                    })
                    .setNegativeButton(MyApplication.getInstance().getResources().getString(R.string.cancel), null)
                    .show();
            TextView positiveButton  = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.BLACK);
            negativeButton.setTextColor(Color.BLACK);
        } else {
            dispatchPermissionRequest(caller, permissions, requestCode);
        }
    }

    public static void requestPermissionsWithDefaultRationale(Object caller, String message,int code, String... permissions) {
        // android.R.string.ok goes to buttonId, which requestPermissionsWithRationale does not
        // use.
        requestPermissionsWithRationale(caller, message, android.R.string.ok, code, permissions);
    }

    /**
     * 是否应该显示原因。
     * false:1 没有这个权限 2 选择了不再提示。
     *
     * @param caller Activity or a Fragment
     * @param permission permission
     * @return true or false
     */
    private static boolean shouldShowRationale(Object caller, String permission) {
        if (caller instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, permission);
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(permission);
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(permission);
        } else {
            // Unsupported callers give false, which makes isPermanentlyDenied true for them.
            return false;
        }
    }

    /**
     * True when isPermanentlyDenied holds for any permission; an empty list gives false.
     */
    public static boolean shouldShowAnyRationale(Object caller, String... permissions) {
        for (String permission : permissions) {
            if (isPermanentlyDenied(caller, permission)) {
                return true;
            }
        }
        return false;
    }
}
