// Stand-in for JPush's client API (a push service, not served): keeps what the app tells it
// (stopped or resumed); JPushMessageReceiver delivers pushes only while it is not stopped.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;

public class JPushInterface {

    private static volatile boolean stopped;

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Does nothing and never calls onAliasOperatorResult, unlike JPush, which sets the alias.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** Reports the alias set (result 0). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }
}
