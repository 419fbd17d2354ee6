/*
 * Checks the camera permission first and finishes at once if it is missing; otherwise two buttons
 * launch the system image or video capture intent. onActivityResult copies what comes back into an
 * app-private "camera" folder and returns the paths to the caller. A photo arrives as the bitmap
 * in the result's "data" extra and is saved as a JPEG. A video is copied from its content Uri into
 * an .mp4 and given a JPEG thumbnail with the same base name. The activity finishes only after a
 * capture has been kept; cancels, empty results and write failures leave it open with no result
 * set.
 */
package com.pelralia.summeidamowerwifi.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;

import app.helper.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or records a video for the customer-service chat with the system camera and hands
 * the file back: result 101 with "imagePath" (the photo), 102 with "videoPath" and its thumbnail
 * under "imagePath", 103 when the camera permission is missing.
 */
public class CameraActivity extends BaseActivity {

    public static final int RESULT_PHOTO = 101;
    public static final int RESULT_VIDEO = 102;
    public static final int RESULT_NO_PERMISSION = 103;
    /**
     * Request codes for the two capture intents, matched in onActivityResult; they are separate
     * from the RESULT_ codes returned to the caller.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Set before finish so the caller sees 103 rather than a plain cancel.
            setResult(RESULT_NO_PERMISSION);
            finish();
            return;
        }
        findViewById(R.id.camera_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            }
        });
        findViewById(R.id.camera_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
            }
        });
    }

    /** Keeps the capture in the app's "camera" folder; a cancelled capture leaves the screen open. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is treated like a cancel, because both capture paths read from it.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used then.
        File base = getExternalFilesDir(null);
        File dir = new File(base != null ? base : getFilesDir(), "camera");
        dir.mkdirs();
        // Gives names such as photo_<millis>.jpg, or for a video video_<millis>.mp4 plus
        // video_<millis>.jpg.
        String name = (requestCode == REQUEST_PHOTO ? "photo_" : "video_") + System.currentTimeMillis();
        // This .jpg path is the photo itself or the video's thumbnail, and the "imagePath" extra
        // always points to it.
        File image = new File(dir, name + ".jpg");
        try {
            if (requestCode == REQUEST_PHOTO) {
                // Without an EXTRA_OUTPUT Uri the image capture intent returns only a small bitmap
                // under "data", and that bitmap is what gets saved.
                Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                // No bitmap means the method returns without setting a result, and the screen
                // stays open.
                if (photo == null) {
                    return;
                }
                save(photo, image);
                setResult(RESULT_PHOTO, new Intent().putExtra("imagePath", image.getPath()));
            } else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
                File video = new File(dir, name + ".mp4");
                // Both streams close when the try exits, including when the copy throws; the
                // IOException then reaches the outer catch.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(video)) {
                    StreamUtils.copy(in, out);
                }
                // Read from the copied .mp4, because createVideoThumbnail takes a file path rather
                // than a Uri.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getPath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                // A video whose first frame can't be read gets a blank thumbnail.
                save(thumb != null ? thumb : Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888), image);
                setResult(RESULT_VIDEO, new Intent().putExtra("imagePath", image.getPath())
                        .putExtra("videoPath", video.getPath()));
            } else {
                // On an unknown request code, or a video with no Uri, nothing is kept, no result
                // is set and the screen stays open.
                return;
            }
        } catch (IOException e) {
            // Any write failure in either branch ends here, with no result set and the activity
            // left open.
            Log.e("CameraActivity", "capture not kept", e);
            return;
        }
        // Reached only after setResult ran with 101 or 102.
        finish();
    }

    /**
     * Writes a JPEG at quality 90, and the stream closes even if compress throws.
     */
    private static void save(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
