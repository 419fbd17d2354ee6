package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.helper.StreamUtils;

/**
 * Turns a picked file's address into a path that file readers can open.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A file: address gives its own path; any other (a gallery content: address) is copied into the
     * app's cache and that copy's path is given. Null when there is nothing to read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every content address is copied to this one cache name, so each call overwrites the last
        // copy; use the path before picking again.
        File copy = new File(context.getCacheDir(), "picked_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A provider that gives no stream counts as nothing to read, the same as an I/O
            // failure.
            if (in == null) {
                return null;
            }
            StreamUtils.copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
