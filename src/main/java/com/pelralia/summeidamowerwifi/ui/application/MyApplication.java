/*
 * At process start it sets the static instance and initialises the preference store with the
 * application context, then the user holder, then the device holder, in that order. It then
 * registers ActivityStack for activity lifecycle callbacks. After that it serves as a process-wide
 * singleton that holds three volatile flags, which other code sets through the setters.
 */
package com.pelralia.summeidamowerwifi.ui.application;

import android.app.Application;

import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.manager.ActivityStack;

/**
 * The application: loads the stored account into the session holders at start, keeps the
 * open screens on ActivityStack and keeps the process-wide link state.
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication instance;

    /**
     * Volatile so that a write on one thread is seen by reads on another; each setter is a single
     * assignment with no check-then-act.
     */
    private volatile boolean foreground;
    private volatile boolean connected;
    private volatile boolean serverJoined;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the holders are initialised, so any code they run can already reach
        // getInstance.
        instance = this;
        UserPreference.getInstance().init(this);
        UserInfo.getInstance().init();
        UseDevice.getInstance().init();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setServerJoined(boolean serverJoined) {
        this.serverJoined = serverJoined;
    }

    public boolean isServerJoined() {
        return serverJoined;
    }
}
