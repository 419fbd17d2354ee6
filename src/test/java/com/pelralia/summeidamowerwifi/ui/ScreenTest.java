package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;
import com.pelralia.summeidamowerwifi.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.HostSetting;
import backend.BackendServer;

/** Runs the account screens against the backend stand-in on loopback: start, click, type, follow. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes any free port. The host property points the app's calls at it.
        backend = new BackendServer(0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
        // What Android does at the app's start and Robolectric leaves to the test: the manifest's
        // providers are created (the Facebook SDK's sets the SDK up).
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.pelralia.summeidamowerwifi.FacebookInitProvider");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so no later test sends its calls to a stopped server.
        System.clearProperty(HostSetting.KEY);
    }

    /** Points the app at a loopback server that gives every call this answer; stop it when done. */
    protected static HttpServer answerAll(String body) throws IOException {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, not characters: "é" is one char but two UTF-8 bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange; until then the client keeps waiting for the body.
            exchange.close();
        });
        server.start();
        // Replaces the host set in startBackend. The caller stops this server, and stopBackend
        // clears the property.
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Idles the main looper, with short real sleeps for the stand-in's answers, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 20 ms looper time plus 10 ms real sleep, about 10 s real time. It
        // returns quietly on timeout, so callers assert afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives the server threads time to answer; idling the looper alone does
            // not wait for them.
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the activity posted while starting up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        // An explicit intent naming the class.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next screen that activity starts, waited for; asserts its class. */
    protected static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            // Intents with no component, such as the camera capture, are consumed and skipped.
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        // The latest toast is included because it usually says why no screen was started.
        assertNotNull("no screen started from " + from.getClass().getSimpleName() + "; toast: " + toast(), next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Follows to the next screen and opens it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        return open(expected, next(from, expected));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view of the activity's fragment of that class. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        int seen = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // seen counts only fragments of that type, so index 0 is the first match.
            if (type.isInstance(fragment) && seen++ == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** Clicks the yes button of the confirm dialog on screen. */
    protected static void confirm() {
        // The latest dialog Robolectric recorded, which is assumed to be the confirm dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for a toast with that text. */
    protected static void expectToast(int id) throws InterruptedException {
        waitFor(() -> string(id).equals(toast()));
        assertEquals(string(id), toast());
        // Reset so the next expectToast cannot match this toast.
        ShadowToast.reset();
    }
}
