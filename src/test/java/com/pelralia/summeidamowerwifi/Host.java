package com.pelralia.summeidamowerwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does for the app and Robolectric leaves to the test: binding to one of the app's
 * own services creates it and hands its binder to the caller.
 */
public final class Host {

    private Host() {
    }

    /** Creates the services and answers bindService for them with their binders. */
    @SafeVarargs
    public static void serveBoundServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : services) {
            Service service = Robolectric.buildService(type).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, type), new ComponentName(app, type), service.onBind(null));
        }
    }
}
