package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmaps of the captcha: the Base64 images the captcha server sends, and the app's own
 * placeholder. Null when the data is not an image.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap loadFile(String base64) {
        // Gives null when the text is valid Base64 but not an image; text that is not Base64 at
        // all makes decode throw instead.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap loadResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
