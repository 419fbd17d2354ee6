package com.pelralia.summeidamowerwifi.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.helper.HashUtils;
import app.net.HostSetting;
import backend.BackendServer;

/** Base of the screen tests: the backend stand-in on loopback and a signed-in account. */
public abstract class Screens {

    protected static final String USER = "owner@mower.example";
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
        // The account must exist before the login below, which needs the same hash of the same
        // password to return a token.
        backend.addAccount(USER, HashUtils.encrypt("secret1"));
        UserPreference.getInstance().saveUsername(USER);
        UserPreference.getInstance().saveToken(post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret1"))
                .get("token").getAsString());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /** Posts to the backend as a second client would (key, value pairs). */
    protected JsonObject post(String route, String... pairs) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/api/" + route).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // Pairs come as key, value, so their count must be even, or pairs[i + 1] runs past the
        // end. Only values are URL-encoded. For example ("a", "x y") gives a=x+y.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Idles the main looper, with short real sleeps for answers from the stand-ins, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms of looper time and 10 ms of real sleep, about three seconds of
        // real time. If done never holds it returns without failing, so callers assert afterwards.
        // The last idle runs whatever the final round posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The screen the activity started last, started in turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // This does not wait, so the start must already be recorded; if none is, next is null and
        // getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
