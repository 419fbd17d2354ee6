/*
 * Shows a chat message's image full-screen in a zoomable PhotoView, taking it from a local file
 * when the message has one and otherwise downloading it. onCreate reads the message from the
 * "content" extra, shows the progress bar, then starts one of the two loads. Each load's listener
 * hides the bar when the load ends. The back icon closes the screen.
 */
package com.pelralia.summeidamowerwifi.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.model.ChatMessage;
import com.github.chrisbanes.photoview.PhotoView;

import app.helper.ImageLoader;
import app.helper.AppUtils;

public class ShowImageActivity extends BaseActivity {
    public static final String TAG = "ShowImageActivity";
    @BindView(R.id.showImagePhotoView)
    PhotoView mShowImagePhotoView;
    @BindView(R.id.showImageProgressBar)
    ProgressBar mShowImageProgressBar;

    private ChatMessage chatMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be set when it
        // returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chatMessage = (ChatMessage) intent.getSerializableExtra("content");
        mShowImageProgressBar.setVisibility(View.VISIBLE);
        if (chatMessage != null) {
            String localImage = chatMessage.getLocalImage();
            String url = chatMessage.getContent();
            Log.e(TAG,url);
            // A non-empty local path wins and returns early, so no download starts; for example, a
            // message with both a local path and a URL in its content loads only the file.
            if (!TextUtils.isEmpty(localImage)) {
                loadLocalImage(localImage);
                return;
            }
            // The message content is turned into a download address first; the bar is hidden on
            // both failure and success.
            ImageLoader.loadBitmap(this, AppUtils.buildDownloadUrl(url), mShowImagePhotoView, 0, 0, new ImageLoader.LoadListener() {
                @Override
                public void onFailed() {
                    mShowImageProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSucceeded() {
                    mShowImageProgressBar.setVisibility(View.GONE);

                }
            }, 0, -1);


        }


    }

    /**
     * Loads the image from a local file path into the same view, with the same hide-on-finish
     * handling of the bar.
     */
    private void loadLocalImage(String localImage) {
        ImageLoader.loadFile(this, localImage, mShowImagePhotoView, 0, 0, new ImageLoader.LoadListener() {
            @Override
            public void onFailed() {
                mShowImageProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSucceeded() {
                mShowImageProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
}
