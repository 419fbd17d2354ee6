/*
 * Handles push broadcasts from the JPush service by switching on the intent action. Custom
 * messages do most of the work. Their extra JSON supplies title, time, forcePush and endTime, and
 * a forced message is saved to UserPreference and rebroadcast inside the app. Each custom message
 * is then stored in the local database, shown as a system notification that opens
 * PushMessageActivity, and announced with a local "update_message" broadcast. Notifications that
 * JPush shows itself are cleared by id as they arrive, and the other actions are only logged.
 */
package com.pelralia.summeidamowerwifi.ui.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.message.PushMessageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;
import com.j256.ormlite.dao.Dao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.DatabaseHelper;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Log tag used by every message this receiver writes.
     */
    private static final String TAG = "JIGUANG-Example";

    /**
     * Set again from the database helper's cached DAO on each custom message before it is used.
     */
    private Dao messageDao;

    /**
     * Renders each bundle entry as a "\nkey:..., value:..." line for logging, reading the known
     * keys with the getter for their type. The extra JSON is expanded into one line per JSON
     * field. For example, an extra of {"title":"A"} gives "\nkey:cn.jpush.android.EXTRA, value:
     * [title - A]". An empty extra is skipped, and unparsable JSON only logs an error, so the rest
     * of the bundle is still printed.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification id is stored as an int and the connection flag as a boolean, so
                // each is read with its own typed getter instead of getString.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleBundle(Context context, Bundle bundle) {

    }

    /**
     * Sends an "update_message" broadcast with no extras, inside this process only, to signal that
     * a message was stored.
     */
    private void notifyMessageUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction("update_message");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    //广播消息
    private void broadcastMessage(String title, String content, long time, Context context) {
        // Passes a forced message's title, content and end time to in-process listeners of
        // BaseActivity.ACTION_MESSAGE. The time extra holds the parsed end time, not the arrival
        // time.
        Intent intent = new Intent();
        intent.setAction(BaseActivity.ACTION_MESSAGE);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            // Registration only logs the id; nothing is stored.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // title and time stay null when the message carries no extra JSON. forcePush and
                // endTime start empty, so the forced branch is skipped. When the extra is present
                // but lacks a field, optString yields "".
                String title = null;
                String time = null;
                String forcePush = "";
                String endTime = "";
                if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    // A malformed extra throws JSONException here, and the outer catch then ends
                    // handling of this message before anything is stored or shown.
                    JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    title = jsonObject.optString("title");
                    time = jsonObject.optString("time");
                    forcePush = jsonObject.optString("forcePush");
                    endTime = jsonObject.optString("endTime");
                }
                // The stored and displayed body is the JPush message text, not a field of the
                // extra.
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                //判断消息是否为优先推送的
                if (!TextUtils.isEmpty(forcePush)) {
                    // Only the exact lowercase string "true" marks a forced message. "TRUE" or "1"
                    // are handled as ordinary messages.
                    if (forcePush.equals("true")) {
                        UserPreference.getInstance().saveIsRead(false);
                        UserPreference.getInstance().saveMessageTitle(title);
                        UserPreference.getInstance().saveMessageContent(message);
                        // endTime is a decimal millisecond count. Otherwise it counts as 0, an end
                        // already past, and the message is still saved and notified.
                        long endTimeMillis = 0;
                        try {
                            endTimeMillis = Long.parseLong(endTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        UserPreference.getInstance().saveMessageTime(endTimeMillis);
                        broadcastMessage(title, message, endTimeMillis, context);
                    }
                }
                messageDao = DatabaseHelper.getInstance(context)
                        .getCachedDao(MessageModel.class);
                // The pattern is zero-padded from year down to second, so stored time strings
                // compare in the same order as the times they show.
                SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);//设置日期格式
                MessageModel messageModel = new MessageModel();
                messageModel.setMsgType(0);
                messageModel.setContent(message);
                messageModel.setUrl("");
                if (TextUtils.isEmpty(time)) {
                    messageModel.setTime(df.format(new Date()));// new Date()为获取当前系统时间
                } else {
                    // time is read as epoch milliseconds. When it is empty or not a number, the
                    // receive time is used instead.
                    try {
                        long timeLong = Long.parseLong(time);
                        messageModel.setTime(df.format(new Date(timeLong)));
                    } catch (NumberFormatException e) {
                        messageModel.setTime(df.format(new Date()));
                    }
                }
                // Each row starts unread and is tagged with the alias saved in UserPreference when
                // the message arrives.
                messageModel.setIsRead(0);
                messageModel.setTitle(title);
                String alias = UserPreference.getInstance().getAlias();
                messageModel.setAlias(alias);
                //放进本地数据库数据库
                messageDao.createIfNotExists(messageModel);
                Intent pushIntent = new Intent();
                pushIntent.setClass(context, PushMessageActivity.class);
                pushIntent.putExtra("pushTag", true);
                long now = System.currentTimeMillis();
                // The current time, cut to an int, serves as the request code. Each message
                // therefore gets its own PendingIntent instead of reusing one with the same
                // request code and intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, (int) now, pushIntent, 0);
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(title)
                        .setContentText(!TextUtils.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))
                                ? bundle.getString("cn.jpush.android.MESSAGE")
                                : "")
                        .setWhen(now)
                        .setContentIntent(contentIntent);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26就需要添加channelId
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating the channel again with the same id does not change the importance
                    // it was first created with.
                    NotificationChannel channel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);
                    builder.setChannelId("1");
                }
                Notification notification = builder.build();
                notification.defaults = Notification.DEFAULT_SOUND;//设置声音模式
                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;//点击之后取消通知在通知栏的显示图标
                // Every custom message uses notification id 0, so a new one replaces the previous
                // one in the shade.
                manager.notify(0, notification);
                handleBundle(context, bundle);
                // Sent last, after the row is written, so listeners that read the database see the
                // new message.
                notifyMessageUpdate(context);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // JPush's own notification is removed at once by its id, so only the notifications
                // this receiver builds stay visible.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                JPushInterface.clearNotificationById(context.getApplicationContext(), notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection state is read from the intent, with false when the extra is
                // missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }
}
