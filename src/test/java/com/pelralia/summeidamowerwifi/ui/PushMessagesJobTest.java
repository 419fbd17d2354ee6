/*
 * Robolectric tests of push messages. A push is simulated by broadcasting the JPush
 * receive-message intent with a JSON extra. The tests then check the notification, the unread
 * count and the MessageModel table, the list and detail screens, the forced-push dialog, deleting,
 * and clearing all. Before each test push is resumed and the table emptied, so every count starts
 * from zero. The alias saved in UserPreference is stored with each message, and clearing all
 * removes only the messages of the current alias.
 */
package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.message.MessageDetailActivity;
import com.pelralia.summeidamowerwifi.ui.activity.message.PushMessageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.MessageAdapter;
import app.helper.DatabaseHelper;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesJobTest {

    private static void push(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast names the app's package and uses the package name as its category; idling
        // afterwards lets the receiver run before the caller checks anything.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(PushMessageActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.message_rv);
        // View holders exist only after measure and layout, so each lookup lays the list out
        // first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static long stored() throws Exception {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(MessageModel.class).countOf();
    }

    @Before
    public void emptyTheMessageTable() throws Exception {
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(MessageModel.class).deleteBuilder().delete();
    }

    @Test
    public void pushIsStoredNotifiedCountedListedReadDeletedClearedAndForcedPushShowsItsDialog() throws Exception {
        UserPreference.getInstance().saveAlias("alias_owner");
        UserPreference.getInstance().saveUnReadNum(0);
        push("{\"title\":\"Rain\",\"content\":\"Mowing paused\",\"time\":\"1700000000000\"}");
        // This push has no time field; the notification with id 0 shows the latest push, Blade.
        push("{\"title\":\"Blade\",\"content\":\"Replace the blade\"}");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("Blade", shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle());
        assertEquals(2, UserPreference.getInstance().getUnReadNum());
        assertEquals(2, stored());

        PushMessageActivity list = Screens.start(PushMessageActivity.class);
        // The list shows the newest message first, so row 0 is the second push.
        assertEquals("Replace the blade", ((TextView) row(list, 0, R.id.content_tv)).getText().toString());
        row(list, 1, R.id.content_ll).performClick();
        MessageDetailActivity detail = Screens.follow(list, MessageDetailActivity.class);
        assertEquals("Mowing paused", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        // Opening the detail marks exactly one stored message as read.
        assertEquals(1, DatabaseHelper.getInstance(list).getDao(MessageModel.class).queryForEq("isRead", 1).size());

        // A forcePush whose endTime is a minute ahead shows its content in a dialog straight away.
        push("{\"title\":\"Update\",\"content\":\"New firmware\",\"forcePush\":\"true\",\"endTime\":\"" + (System.currentTimeMillis() + 60000) + "\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New firmware", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        assertTrue(UserPreference.getInstance().getIsRead());

        // Deleting the top row removes it from the table, leaving two stored.
        row(list, 0, R.id.delete_layout).performClick();
        assertEquals(2, stored());
        list.findViewById(R.id.right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        assertEquals(0, stored());
        // Clearing all also resets the unread count and shows the empty-list view.
        assertEquals(0, UserPreference.getInstance().getUnReadNum());
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_null_rl).getVisibility());
    }

    @Test
    public void clearAllKeepsOtherAccountsMessagesAPushWithUnreadableTimesIsStoredAndAPushWhilePushIsOffIsNot() throws Exception {
        UserPreference.getInstance().saveAlias("alias_other");
        // An unreadable time and an empty endTime do not stop this push from being stored, under
        // the other alias.
        push("{\"title\":\"Other\",\"content\":\"For the other account\",\"time\":\"today\",\"forcePush\":\"true\",\"endTime\":\"\"}");
        UserPreference.getInstance().saveAlias("alias_owner");
        push("{\"title\":\"Mine\",\"content\":\"For this account\"}");
        // A push sent while push is stopped is not stored, so only two rows exist.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        push("{\"title\":\"Late\",\"content\":\"Sent while push is off\"}");
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
        assertEquals(2, stored());

        ActivityController<PushMessageActivity> screen = Robolectric.buildActivity(PushMessageActivity.class).setup();
        PushMessageActivity list = screen.get();
        list.findViewById(R.id.right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        // Clearing all under alias_owner keeps the single alias_other message.
        assertEquals("alias_other", DatabaseHelper.getInstance(list).getDao(MessageModel.class).queryForAll().get(0).getAlias());
        assertEquals(1, stored());

        // A closed list screen no longer reloads when a push arrives.
        MessageAdapter shown = list.adapter;
        // After the screen is destroyed, a new push must leave the adapter instance unchanged.
        screen.pause().stop().destroy();
        push("{\"title\":\"Next\",\"content\":\"After closing\"}");
        assertSame(shown, list.adapter);
    }
}
