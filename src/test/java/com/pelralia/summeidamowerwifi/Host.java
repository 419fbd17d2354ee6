package com.pelralia.summeidamowerwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * What Android does for the app and Robolectric leaves to the test: binding to one of the app's
 * own services creates it and hands its binder to the caller.
 */
public final class Host {

    /** The services served in this test; they outlive it unless stopped. */
    private static final List<ServiceController<?>> served = new ArrayList<>();

    private Host() {
    }

    /** Creates the services and answers bindService for them with their binders. */
    @SafeVarargs
    public static void serveBoundServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : services) {
            ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
            served.add(controller);
            Service service = controller.get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, type), new ComponentName(app, type), service.onBind(null));
        }
    }

    /** Destroys the services served so far, as Android does once their clients are gone. */
    public static void stopServices() {
        served.forEach(ServiceController::destroy);
        served.clear();
    }
}
