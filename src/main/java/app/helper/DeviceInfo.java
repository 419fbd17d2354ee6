package app.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the log-in requests tell the server about this phone: model, app version and Android version.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getPhoneModel() {
        // The end-user model name the maker sets.
        return Build.MODEL;
    }

    /** The app's versionName, or "" when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            // versionName can be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
