package app.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first. The application registers it for activity lifecycle
 * callbacks, so every screen is on it from onCreate to onDestroy.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Created with the class, so every caller shares one list.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Finishes every open screen of that class. */
    public void finishActivity(Class<?> type) {
        // Loops over a copy, so the list may change during the loop without failing it.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class only; subclasses are not matched.
            if (activity.getClass() == type) {
                activity.finish();
            }
        }
    }

    /** Finishes every open screen except those of that class. */
    public void finishAllExcept(Class<?> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class only, so a subclass of type is finished too.
            if (activity.getClass() != type) {
                activity.finish();
            }
        }
    }

    /** Leaves the app: every open screen is finished. */
    public void exitApp(Context context) {
        // Screens leave the list only as each one is destroyed, not when finish is called.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation order keeps the oldest screen first.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
