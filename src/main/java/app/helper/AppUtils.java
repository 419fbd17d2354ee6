package app.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.os.ConfigurationCompat;

import com.pelralia.summeidamowerwifi.model.UserInfo;

import java.util.Locale;

import app.net.HostSetting;

/**
 * App-wide helpers: the device's locale code, the download address of a stored file, the
 * password length rule and whether one of the app's services runs.
 */
public final class AppUtils {

    private static final String DOWNLOAD_URL = "https://service.example/app/api/other/download";

    private AppUtils() {
    }

    /** The language and country of the context's locale, e.g. "de_DE". */
    public static String getLocaleCode(Context context) {
        // Only the first of the user's locales counts. toString gives "de_DE", or just "de" when
        // no country is set.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return locale.toString();
    }

    /** The address a stored file is fetched from, in the form the video player uses. */
    public static String buildDownloadUrl(String fileName) {
        // The file name is URL-encoded so that spaces or "&" in it do not split the query. The
        // token is read at every call.
        return HostSetting.url(DOWNLOAD_URL + "?token=" + UserInfo.getInstance().getToken()
                + "&accessKey=YOUR_ACCESS_KEY&fileName=" + Uri.encode(fileName));
    }

    /** A password has 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        // Counts UTF-16 chars: "abcdef" passes, a 21-char text fails, and null fails.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 this lists only the app's own services. className must be the fully
        // qualified name, as Class.getName() gives it.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
