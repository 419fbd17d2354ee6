package util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture into the phone's gallery.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /** Saves the bitmap as a PNG in the gallery; returns where it went, or null when it could not. */
    public static String saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The current milliseconds in the name keep one save from the next.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Null when the gallery refuses the new entry.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Returns the entry's content: address, not a file path; a false compress also gives
            // null.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? uri.toString() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
