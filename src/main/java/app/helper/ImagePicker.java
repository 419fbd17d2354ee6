package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a picture or choose one from the album, keeps it in SdCardDirs' icon folder
 * and hands back its file name there. The host activity passes its results to
 * handleActivityResult.
 */
public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImageSelected(String fileName);
    }

    /** Kept clear of the request codes the hosting screens use themselves. */
    static final int REQUEST_CAMERA = 1101;
    /**
     * Both codes go through handleActivityResult, which ignores all other codes.
     */
    static final int REQUEST_ALBUM = 1102;

    private final Activity activity;
    private final OnImageSelectedListener listener;

    public ImagePicker(Activity activity, OnImageSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void openCamera() {
        // With no output uri, the camera returns only a small thumbnail, in the "data" extra, and
        // that is what gets kept.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Takes the camera's picture or the album's choice; other results and cancels are ignored. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result with no data intent is ignored as well.
        if (resultCode != Activity.RESULT_OK || data == null
                || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
            return;
        }
        // The millisecond time keeps the names of successive picks apart, e.g. "icon_" + millis +
        // ".jpg".
        String name = "icon_" + System.currentTimeMillis() + ".jpg";
        File file = new File(new SdCardDirs().getIconDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    return;
                }
                // JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                if (data.getData() == null) {
                    return;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    // Copied byte for byte, without re-encoding.
                    StreamUtils.copy(in, out);
                }
            }
        } catch (IOException e) {
            // On failure the listener is not called.
            Log.e("ImagePicker", "picture not kept", e);
            return;
        }
        // Reached only after the stream is closed, so the file is complete. Only its name is
        // passed; the file lies in SdCardDirs' icon folder.
        listener.onImageSelected(name);
    }
}
