package app.helper;

import android.content.Context;

import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

import java.io.File;

/**
 * The app's folders on shared storage (the app's own external files area, which needs no
 * permission; internal storage when there is none).
 */
public class SdCardDirs {

    /** Where picked and taken profile pictures are kept until they are uploaded. */
    public File getIconDir() {
        Context context = MyApplication.getInstance();
        // Null when shared storage is not available; the internal files folder is used then.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "icon");
        // The result is not checked; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
