/*
 * Robolectric tests of the customer-service chat: loading its history, sending text, a photo and a
 * video, resending a failed message, opening image and video messages, and paging older messages
 * by scrolling to the top. The helpers read rows straight from the ListView's adapter and drive
 * the input bar by child position: child 0 opens the camera, child 1 is the text field and child 2
 * sends. The camera screen itself never runs; its start request is taken from the shadow and
 * answered with a result intent that carries file paths. After each send the test checks the
 * backend's recorded params and uploaded files.
 */
package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.camera.CameraActivity;
import com.pelralia.summeidamowerwifi.ui.customer.CustomerServiceActivity;
import com.pelralia.summeidamowerwifi.ui.customer.PlayVideoActivity;
import com.pelralia.summeidamowerwifi.ui.customer.ShowImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.jzvd.JZVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest extends Screens {

    private static View row(CustomerServiceActivity screen, int position) {
        ListView list = screen.findViewById(R.id.chatListView);
        // Passing a null convertView makes the adapter build a fresh row on every call, so rows
        // can be read even when the list has never been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(CustomerServiceActivity screen) {
        return ((ListView) screen.findViewById(R.id.chatListView)).getAdapter().getCount();
    }

    private static void say(CustomerServiceActivity screen, String text) {
        // This relies on the input bar's child order: the text field at index 1 and the send
        // control at index 2.
        ViewGroup menu = screen.findViewById(R.id.input_menu);
        ((EditText) menu.getChildAt(1)).setText(text);
        menu.getChildAt(2).performClick();
    }

    /** Opens the camera screen from the input bar and hands back what it returns. */
    private static void shoot(CustomerServiceActivity screen, int resultCode, Intent result) {
        ((ViewGroup) screen.findViewById(R.id.input_menu)).getChildAt(0).performClick();
        // getNextStartedActivityForResult takes the request off the shadow's queue, so each shoot
        // consumes exactly one camera start.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(screen).receiveResult(camera, resultCode, result);
    }

    private String picture() throws Exception {
        // The same 16 by 12 JPEG file in the cache directory is rewritten on each call, and its
        // path is returned.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void historyLoadsAndTextPhotoAndVideoAreSentAFailedSendIsResentAndBothOpen() throws Exception {
        // The saved token is copied into UserInfo, and a message is posted straight to the backend
        // before the reply, so the history opens with two rows.
        String token = UserPreference.getInstance().getToken();
        UserInfo.getInstance().setToken(token);
        post("message/customerService", "token", token, "type", "1", "content", "Blade stuck");
        backend.reply(USER, "Please send a photo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomerServiceActivity screen = start(CustomerServiceActivity.class);
        waitFor(() -> rows(screen) == 2);
        assertEquals("Please send a photo", ((TextView) row(screen, 1).findViewById(R.id.chat_content_tv)).getText().toString());

        // Saving an expired token makes the next send fail, so row 2 shows its resend label; the
        // real token is restored before resend is clicked and the dialog confirmed, so the retry
        // succeeds.
        UserPreference.getInstance().saveToken("expired");
        say(screen, "Here it is");
        waitFor(() -> row(screen, 2).findViewById(R.id.chat_resend_tv).getVisibility() == View.VISIBLE);
        UserPreference.getInstance().saveToken(token);
        row(screen, 2).findViewById(R.id.chat_resend_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        waitFor(() -> "Here it is".equals(backend.lastCall.params.get("content")));

        // In this test, result code 101 carries a photo, which is sent as type 2 with its file
        // uploaded under imageName.
        shoot(screen, 101, new Intent().putExtra("imagePath", picture()));
        waitFor(() -> "2".equals(backend.lastCall.params.get("type")));
        assertNotNull(backend.uploadedFile(backend.lastCall.params.get("imageName")));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip 1.mp4");
        // Eight bytes are written under a name containing a space; the upload must keep both that
        // name and the full length.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Result code 102 adds a videoPath and is sent as type 3.
        shoot(screen, 102, new Intent().putExtra("imagePath", picture()).putExtra("videoPath", video.getPath()));
        waitFor(() -> "3".equals(backend.lastCall.params.get("type")));
        assertEquals(8, backend.uploadedFile("clip 1.mp4").length);

        CustomerServiceActivity again = start(CustomerServiceActivity.class);
        // A second screen loads from the server: the two history rows plus the resent text, the
        // photo and the video make five rows.
        waitFor(() -> rows(again) == 5);
        assertEquals("Here it is", ((TextView) row(again, 2).findViewById(R.id.chat_content_tv)).getText().toString());
        row(again, 3).findViewById(R.id.chat_image_iv).performClick();
        follow(again, ShowImageActivity.class);
        row(again, 4).findViewById(R.id.chat_content_tv).performClick();
        JZVideoPlayerStandard player = follow(again, PlayVideoActivity.class).findViewById(R.id.videoplayer);
        assertTrue(player.started);
        // The player's URL must serve the same eight bytes that were uploaded.
        assertEquals(8, new java.net.URL(player.url).openStream().readAllBytes().length);
        // Started with no message, the image screen opens empty instead of crashing.
        start(ShowImageActivity.class);
    }

    @Test
    public void scrollingToTheTopLoadsTheNextPageOfTheConversation() throws Exception {
        // 101 replies but only 100 rows on the first load, so one reply is left for the next page.
        for (int i = 0; i < 101; i++) {
            backend.reply(USER, "Answer " + i);
        }
        CustomerServiceActivity screen = start(CustomerServiceActivity.class);
        waitFor(() -> rows(screen) == 100);
        ListView list = screen.findViewById(R.id.chatListView);
        // The list is scrolled to the top and laid out at a fixed size so it has visible positions
        // before the idle scroll state is fired by hand.
        list.setSelection(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(screen) == 101);
        assertEquals("Answer 100", ((TextView) row(screen, 100).findViewById(R.id.chat_content_tv)).getText().toString());
    }
}
