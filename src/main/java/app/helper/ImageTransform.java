/*
 * Glide transformation that draws the source bitmap with rounded corners of a fixed radius onto a
 * bitmap of the same size, taken from Glide's pool when one is available. The requested output
 * width and height are not used.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ImageTransform extends BitmapTransformation {

    private final float radius;

    public ImageTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool,  Bitmap bitmap, int outWidth, int outHeight) {
        return roundBitmap(pool,bitmap);
    }

    private Bitmap roundBitmap( BitmapPool pool,  Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The target takes the source's own size, not outWidth and outHeight, so the radius is
        // measured in source pixels.
        Bitmap target =pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (target == null) {
            // If pool.get returns null, a new ARGB_8888 bitmap of the source size is created
            // instead.
            target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // The CLAMP shader maps the source's pixels onto the paint, so drawing the rounded
        // rectangle copies only the area inside the curved corners, with anti-aliased edges.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return target;
    }
}
