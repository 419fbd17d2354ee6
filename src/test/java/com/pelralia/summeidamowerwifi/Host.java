package com.pelralia.summeidamowerwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.link.WorkServerConnector;
import mower.MowerServer;
import tcp.TcpConnectionManager;

/**
 * What Android does for the app and Robolectric leaves to the test: binding to one of the app's
 * own services creates it and hands its binder to the caller.
 */
public final class Host {

    /** The services served in this test; they outlive it unless stopped. */
    private static final List<ServiceController<?>> served = new ArrayList<>();

    /**
     * Static-only helper; never instantiated.
     */
    private Host() {
    }

    /** Creates the services and answers bindService for them with their binders. */
    @SafeVarargs
    public static void serveBoundServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : services) {
            // The service is created but never bound, and onBind gets a null intent, so its onBind
            // must cope with null.
            ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
            // Recorded here so stopServices can destroy it; the list is static and otherwise keeps
            // it past the test.
            served.add(controller);
            Service service = controller.get();
            // The binder is taken once, so every bindService for this component gets the same
            // binder object.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, type), new ComponentName(app, type), service.onBind(null));
        }
    }

    /** Destroys the services served so far, as Android does once their clients are gone. */
    public static void stopServices() {
        served.forEach(ServiceController::destroy);
        // Cleared so a later call neither destroys these services twice nor counts them again.
        served.clear();
    }

    /**
     * Ends a test's mower link. The services and the mower go first, so that no late reconnect
     * reaches this mower or hands the next test its address; then the connector winds down.
     * Last, the main looper runs what is posted: greenrobot's main-thread poster sends one message
     * for a run of events, and one left for the next test's looper reset would stall every later
     * event in this JVM.
     */
    public static void endLink(MowerServer mower) throws InterruptedException {
        stopServices();
        mower.stop();
        WorkServerConnector.getInstance().stopWorking();
        // The connector drops its address asynchronously. Each round advances the looper 100 ms
        // and sleeps 50 ms, so at most 100 × 50 ms = 5 s of real time; after that the method goes
        // on without failing.
        for (int i = 0; i < 100 && WorkServerConnector.getInstance().getWorkServerAddress() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        TcpConnectionManager.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
