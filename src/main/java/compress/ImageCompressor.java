/*
 * Compresses one image file on a background thread and reports the outcome on the main thread. The
 * builder methods only store the file, gear and callback. launch starts a thread that runs
 * compress, which reads the bounds, picks a power-of-two sample size, decodes the image and writes
 * a JPEG to the cache. The result or the IOException is then posted through the main-looper
 * Handler.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a photo before upload into a JPEG in the app's cache, off the main thread:
 * get(context).load(file).putGear(3).setCompressListener(callback).launch(). Gear 3 (the strong one)
 * keeps the longest side at most 1280 pixels at quality 60; any other gear 1920 pixels at quality 80.
 */
public class ImageCompressor {

    private static final int THIRD_GEAR = 3;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private File source;
    private int gear = THIRD_GEAR;
    private ImageCompressCallback callback;

    private ImageCompressor(Context context) {
        // Keeps the application context, so a job still running after its screen closes holds no
        // reference to that screen.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor get(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        source = file;
        return this;
    }

    public ImageCompressor putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public ImageCompressor setCompressListener(ImageCompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void launch() {
        // Runs on the caller's thread before the work starts, and source and callback must already
        // be set by then.
        callback.onStart();
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> callback.onSuccess(result));
            } catch (IOException e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }

    private File compress() throws IOException {
        int maxSide = gear == THIRD_GEAR ? 1280 : 1920;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side divided by it fits: a 4000x3000 photo at
        // gear 3 checks 4000, 2000, then 1000, stopping at 4 for a 1000x750 decode.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == THIRD_GEAR ? 60 : 80, stream);
        }
        return out;
    }
}
