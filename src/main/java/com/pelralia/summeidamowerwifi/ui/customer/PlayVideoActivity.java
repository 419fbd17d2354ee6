/*
 * Plays a customer-service video. The file name passed as the content extra is URL-encoded into a
 * download address that carries the user's token, and a JZVideoPlayerStandard starts it at once.
 * Back presses and pausing are routed to the player library.
 */
package com.pelralia.summeidamowerwifi.ui.customer;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserInfo;

/**
 * 视频播放页
 **/
public class PlayVideoActivity extends AppCompatActivity {

    public static final String TAG = "PlayVideoActivity";

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // This extra is the content name that CustomerServiceActivity passes for video entries.
        String content = getIntent().getStringExtra("content");
        String videoUrl = app.net.HostSetting.url("https://service.example/app/api/other/download?token=" + UserInfo.getInstance()
                .getToken
                ()
                + "&accessKey=YOUR_ACCESS_KEY&fileName=" +
                Uri.encode(content));
        Log.e(TAG, content);
        JZVideoPlayerStandard jzVideoPlayerStandard = findViewById(R.id
                .videoplayer);
        // 0 is passed as the screen mode, with an empty title; the title view is cleared again
        // below.
        jzVideoPlayerStandard.setUp(videoUrl
                , 0, "");

        jzVideoPlayerStandard.titleTextView.setText("");
        jzVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jzVideoPlayerStandard.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player here stops playback whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

}
