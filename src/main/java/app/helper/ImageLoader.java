/*
 * Builds Glide requests for network addresses or local files and passes them all through into.
 * into applies the circle crop, size, placeholder and listener options, then loads the result into
 * the view. The shorter overloads fill in defaults: loadImage has no listener, mode 0 and no
 * placeholder, and loadFile uses mode 0. File loads never set a placeholder. Network addresses go
 * through HostSetting.url first.
 */
package app.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import app.net.HostSetting;

/**
 * Loads images into views with Glide. Mode 1 crops the image to a circle (avatars), 0 keeps it as
 * it is; a width or height of 0 keeps the view's size; a placeholder of 0 or -1 means none.
 */
public final class ImageLoader {

    public interface LoadListener {
        void onFailed();

        void onSucceeded();
    }

    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView view, int width, int height) {
        loadImage(context, url, view, width, height, null, 0);
    }

    public static void loadImage(Context context, String url, ImageView view, int width, int height,
                                 LoadListener listener, int mode) {
        loadImageFull(context, url, view, width, height, listener, mode, 0);
    }

    public static void loadImageFull(Context context, String url, ImageView view, int width, int height,
                                     LoadListener listener, int mode, int placeholderRes) {
        // Glide.with(context) ties the request to that context's lifecycle.
        into(Glide.with(context).load(HostSetting.url(url)), view, width, height, listener, mode, placeholderRes);
    }

    public static void loadBitmap(Context context, String url, ImageView view, int width, int height,
                                  LoadListener listener, int mode, int placeholderRes) {
        // asBitmap decodes the result as a still Bitmap instead of a Drawable.
        into(Glide.with(context).asBitmap().load(HostSetting.url(url)), view, width, height, listener, mode,
                placeholderRes);
    }

    public static void loadFile(Context context, String path, ImageView view, int width, int height,
                                LoadListener listener) {
        loadFileFull(context, path, view, width, height, listener, 0);
    }

    public static void loadFileFull(Context context, String path, ImageView view, int width, int height,
                                    LoadListener listener, int mode) {
        into(Glide.with(context).load(new File(path)), view, width, height, listener, mode, 0);
    }

    /**
     * Generic in T, so one code path serves both Drawable and Bitmap requests.
     */
    private static <T> void into(RequestBuilder<T> builder, ImageView view, int width, int height,
                                 final LoadListener listener, int mode, int placeholderRes) {
        if (mode == 1) {
            builder = builder.circleCrop();
        }
        // Both sides must be positive to resize; e.g. 200 by 0 leaves Glide to size the image to
        // the view.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        // The same resource shows while loading and on failure; 0 and -1 both skip it.
        if (placeholderRes > 0) {
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        }
        if (listener != null) {
            builder = builder.listener(new RequestListener<T>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                    listener.onFailed();
                    // Returning false lets Glide go on to set the error drawable or the image, so
                    // the listener only observes the result.
                    return false;
                }

                @Override
                public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    listener.onSucceeded();
                    return false;
                }
            });
        }
        builder.into(view);
    }
}
