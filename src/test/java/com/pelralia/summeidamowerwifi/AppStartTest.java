/*
 * Launches the app from its splash activity against backend and mower servers on loopback and
 * follows the first activity the splash starts. setUp starts both servers and points HostSetting
 * at the backend. start polls the splash for a started intent, builds that screen with it and lets
 * it settle. It then prints the screen's visible texts and writes a 1080 × 1920 PNG of it. One
 * test expects the login screen with nothing saved; the other saves an account the backend knows
 * and expects the device list.
 */
package com.pelralia.summeidamowerwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.communication.net.state.MonitorNetworkStateService;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.MainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.helper.HashUtils;
import app.net.HostSetting;
import backend.BackendServer;
import mower.MowerServer;

/**
 * Starts the app the way its host does: the launcher activity, with the backend and mower
 * stand-ins on loopback. Prints the screen it reaches (its visible texts; a picture goes to
 * target/screens/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private BackendServer backend;
    private MowerServer mower;
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        mower = new MowerServer(MowerServer.AP_PORT, MowerServer.BALANCE_PORT, 0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.endLink(mower);
        backend.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /** Launches the app and returns the screen the launcher hands on to, printed. */
    private Activity start() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Each round gives the main looper 100 ms of virtual time and other threads 10 ms of real
        // time; it stops at the first started intent, and after 300 rounds without one, next stays
        // null.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The intent names its target only by class name; asSubclass throws if that class is not
        // an Activity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the splash's own intent so any extras it put in reach the screen.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(screen);
        return screen;
    }

    /**
     * Texts go to standard output, one indented line each after the screen's class name; the
     * picture file is named after that class, so a later run reaching the same screen overwrites
     * it.
     */
    private static void print(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen: " + screen.getClass().getSimpleName() + texts);
        // The decor view is measured and laid out at exactly 1080 × 1920 so it fills a bitmap of
        // that size; the class's native graphics mode makes the drawing real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden group drops
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Editable fields and buttons are TextViews too, so their texts are listed; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void withNoSavedAccountTheAppShowsTheLoginScreen() throws Exception {
        assertEquals(LoginMainActivity.class, start().getClass());
    }

    @Test
    public void withASavedAccountTheAppLogsInAndShowsTheDeviceList() throws Exception {
        // The backend and the saved preferences hold the same hashed password, so the login the
        // splash starts on its own can succeed.
        backend.addAccount("owner@mower.example", HashUtils.encrypt("secret1"));
        UserPreference.getInstance().saveUsername("owner@mower.example");
        UserPreference.getInstance().savePasswordEncrypt(HashUtils.encrypt("secret1"));
        Host.serveBoundServices(MonitorNetworkStateService.class, CommunicationService.class);
        assertEquals(MainActivity.class, start().getClass());
        // Besides handing on, the splash must finish itself.
        assertTrue(splash.isFinishing());
    }
}
