/*
 * Receives JPush callbacks through the library's receiver base class. Only custom messages do real
 * work; the other callbacks log or defer to the base class. onMessage reads title, content, time,
 * forcePush and endTime from the message's extra JSON and saves a forced message to
 * UserPreference, rebroadcasting it in-process. It then stores the message in the local database,
 * posts a system notification that opens PushMessageActivity, and raises the unread count kept in
 * UserPreference. A local "update_message" broadcast comes last, after storage and the count
 * update.
 */
package com.pelralia.summeidamowerwifi.ui.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.message.PushMessageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.DatabaseHelper;

/*Jpush通知接受*/
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /**
     * Replaced with the cached DAO on each message before use.
     */
    private Dao messageDao;
    /**
     * Reloaded from UserPreference on each message, so the stored count is what persists. The
     * field only carries the value from read to write within onMessage.
     */
    private int unreadCount = 0;//未读消息数量

    /**
     * "update_message" carries no extras and only signals in-process listeners that stored
     * messages changed.
     */
    private void notifyMessageUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction("update_message");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    //广播消息
    private void broadcastMessage(String title, String content, long time, Context context) {
        // Passes a forced message to in-process listeners of BaseActivity.ACTION_MESSAGE. The time
        // extra carries the parsed end time.
        Intent intent = new Intent();
        intent.setAction(BaseActivity.ACTION_MESSAGE);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Alias, tag and mobile-number results go to the base class unchanged.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.e(TAG, "[onConnected] " + connected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Every field defaults to "". A message with no extra, or with malformed extra JSON, is
        // therefore still stored and notified with an empty title and text.
        String title = "";
        String content = "";
        String time = "";
        String forcePush = "";
        String endTime = "";
        // customMessage.extra是一个 json字符串，包含着自定义标题
        if (!TextUtils.isEmpty(customMessage.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(customMessage.extra);
                //解析推动消息，自定义标题
                content = jsonObject.optString("content");
                title = jsonObject.optString("title");
                time = jsonObject.optString("time");
                forcePush = jsonObject.optString("forcePush");
                endTime = jsonObject.optString("endTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //判断消息是否为优先推送的
        if (!TextUtils.isEmpty(forcePush)) {
            // Only the exact string "true" marks a forced message.
            if (forcePush.equals("true")) {
                UserPreference.getInstance().saveIsRead(false);
                UserPreference.getInstance().saveMessageTitle(title);
                UserPreference.getInstance().saveMessageContent(content);
                // An empty or non-numeric endTime counts as 0, an end already past, so the message
                // is still stored and shown but MainActivity shows no dialog for it later.
                long endTimeMillis = 0;
                try {
                    endTimeMillis = Long.parseLong(endTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                UserPreference.getInstance().saveMessageTime(endTimeMillis);
                broadcastMessage(title, content, endTimeMillis, context);
            }
        }
        //放进数据库
        try {
            messageDao = DatabaseHelper.getInstance(context)
                    .getCachedDao(MessageModel.class);
            // The count is read here and raised after the notification. For example, a stored
            // count of 3 is saved as 4.
            unreadCount = UserPreference.getInstance().getUnReadNum();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The pattern is zero-padded from year down to second, so stored time strings compare in
        // time order.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);//设置日期格式
        MessageModel messageModel = new MessageModel();
        messageModel.setMsgType(0);
        messageModel.setContent(content);
        messageModel.setUrl("");
        // A time missing from the extra, or not a number, falls back to the arrival time.
        if (TextUtils.isEmpty(time)) {
            messageModel.setTime(df.format(new Date()));// new Date()为获取当前系统时间
        } else {
            // time is read as epoch milliseconds. When it is empty or not a number, the arrival
            // time is used.
            try {
                long timeLong = Long.parseLong(time);
                messageModel.setTime(df.format(new Date(timeLong)));
            } catch (NumberFormatException e) {
                messageModel.setTime(df.format(new Date()));
            }
        }
        messageModel.setIsRead(0);
        messageModel.setTitle(title);
        String alias = UserPreference.getInstance().getAlias();
        messageModel.setAlias(alias);
        //放进数据库
        try {
            // A database error here is only printed. The notification is still posted and the
            // count still raised.
            messageDao.createIfNotExists(messageModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //创建notification，并发送
        Intent intent = new Intent();
        intent.setClass(context, PushMessageActivity.class);
        intent.putExtra("pushTag", true);
        long now = System.currentTimeMillis();
        // The current time, cut to an int, is the request code, so each message gets its own
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) now
                , intent, 0);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(now)
                .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26就需要添加channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again with the same id does not change the importance it was
            // first created with.
            NotificationChannel channel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;//设置声音模式
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;//点击之后取消通知在通知栏的显示图标
        // Id 0 is shared by every message, so each new notification replaces the one before.
        // FLAG_AUTO_CANCEL removes it when tapped.
        manager.notify(0, notification);
        // The count rises whether or not the insert succeeded, since the increment does not depend
        // on it.
        unreadCount++;
        UserPreference.getInstance().saveUnReadNum(unreadCount);
        notifyMessageUpdate(context);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle extras = intent.getExtras();
        // Buttons are told apart by the action extra the notification was built with. A missing
        // value logs and returns.
        String nActionExtra = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known value, and any other, only logs which button was pressed.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Notification arrival, dismissal, opening and registration callbacks only log.
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
