package app.helper;

import android.content.Context;

import com.pelralia.summeidamowerwifi.model.UserInfo;

import java.util.Locale;

/**
 * App-wide helpers: the user's locale code and the download address of a stored file.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The current locale as language_COUNTRY, e.g. "de_DE".
     */
    public static String getLocaleCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String buildDownloadUrl(String fileName) {
        return "http://service.example/app/api/other/download?token=" + UserInfo.getInstance().getToken()
                + "&accessKey=YOUR_ACCESS_KEY&fileName=" + fileName;
    }
}
