/*
 * Builds an Intent for the target screen, adds one or two typed extras and starts it from the
 * given context.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Starts the app's screens, with up to two extras put by their type (int, boolean, String or
 * Serializable). A context that is not an Activity starts the screen in a new task.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void startActivity(Context context, Class<?> target) {
        context.startActivity(intent(context, target));
    }

    public static void startActivityWithExtra(Context context, Class<?> target, String key, Object value) {
        Intent intent = intent(context, target);
        putExtra(intent, key, value);
        context.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Class<?> target, String key1, Object value1,
                                               String key2, Object value2) {
        Intent intent = intent(context, target);
        putExtra(intent, key1, value1);
        putExtra(intent, key2, value2);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // Integer, Boolean and String are all Serializable, so they are tested first and stored as
        // int, boolean and String extras; e.g. 5 reads back with getIntExtra. Any other value,
        // null included, is dropped without adding an extra.
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}
