/*
 * Drives the app's device screens under Robolectric against a backend server and a mower server on
 * loopback, checking what the screens show and what each server received. setUp starts both
 * servers, points HostSetting at the backend, empties the stored device rows and signs the owner
 * in over HTTP, then binds the services. Screens are opened through open, next or nextPausedOnce,
 * which record each controller so tearDown can close them before the servers stop. waitFor polls a
 * condition, alternating looper time with real sleeps. Mower frames are read from mower.received
 * by their bytes 3 and 4, and backend state from deviceState strings.
 */
package com.pelralia.summeidamowerwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.summeidamowerwifi.communication.net.state.MonitorNetworkStateService;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService1;
import com.j256.ormlite.dao.Dao;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.AddDeviceActivity;
import com.pelralia.summeidamowerwifi.ui.activity.ConfigNetActivity;
import com.pelralia.summeidamowerwifi.ui.activity.DeviceShareActivity;
import com.pelralia.summeidamowerwifi.ui.activity.ScanCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.DeviceConnectActivity;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.MainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.MyMowerActivity;
import com.pelralia.summeidamowerwifi.ui.activity.UserProfileActivity;
import com.pelralia.summeidamowerwifi.ui.activity.WifiSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.info.InfotutorialsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.message.PushMessageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.SettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.ShareManageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.SharePersonActivity;
import com.pelralia.summeidamowerwifi.ui.customer.CustomerServiceActivity;
import com.pelralia.summeidamowerwifi.ui.activity.direct.ConnectSuccessActivity;
import com.pelralia.summeidamowerwifi.ui.activity.direct.DirectModelConnect1Activity;
import com.pelralia.summeidamowerwifi.ui.activity.direct.DirectModelConnectActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.helper.DatabaseHelper;
import app.helper.HashUtils;
import app.net.HostSetting;
import app.net.link.WorkServerConnector;
import eventbus.EventBus;
import packet.PacketFactory;
import backend.BackendServer;
import mower.MowerServer;

/** The device jobs, each run from its screen against the backend and mower stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    static final String USER = "owner@mower.example";

    /**
     * Fresh for each test; setUp starts both, and tearDown stops the backend only after the
     * screens close.
     */
    BackendServer backend;
    MowerServer mower;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        mower = new MowerServer(MowerServer.AP_PORT, MowerServer.BALANCE_PORT, 0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
        // The stored device rows outlive a test in this JVM: start with none.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getCachedDao(DeviceDao.class).deleteBuilder().delete();
        signIn(USER);
        Host.serveBoundServices(MonitorNetworkStateService.class, CommunicationService.class);
    }

    /** Signs the user in with the backend and keeps the session as the app does. */
    void signIn(String user) throws Exception {
        // The account stores the hashed password and the login sends that same hash, so the hashes
        // are compared; the user name goes into the query unencoded.
        backend.addAccount(user, HashUtils.encrypt("secret1"));
        try (InputStream in = new URL("http://127.0.0.1:" + backend.getPort() + "/app/api/user/simpleLogin?userName="
                + user + "&password=" + HashUtils.encrypt("secret1")).openStream()) {
            JsonObject login = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The login reply's token and alias are saved as the app's session; signing in another
            // user later replaces them.
            UserPreference.getInstance().saveToken(login.get("token").getAsString());
            UserPreference.getInstance().saveAlias(login.get("alias").getAsString());
        }
        // The hash is also kept in the in-memory UserInfo, and the user name in preferences,
        // matching what the saved account holds.
        UserInfo.getInstance().setPasswordEncrypt(HashUtils.encrypt("secret1"));
        UserPreference.getInstance().saveUsername(user);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Every screen a test opened is closed before the mower link ends and the backend stops.
        screens.forEach(ActivityController::close);
        Host.endLink(mower);
        // The direct-mode tests end with the AP flag set; clearing it here keeps that state from
        // reaching the next test.
        UserPreference.getInstance().saveIsAp(false);
        backend.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /**
     * Polls at most 200 rounds, each 100 ms of main-looper time and then 60 ms of real sleep, so
     * about 12 s real and 20 s virtual. It returns without failing on timeout or interrupt, so the
     * verdict rests on the caller's assertions.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Clicks, then runs what the click posted (ButterKnife takes one click per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view with no recycled view passed in, so it shows the adapter's current
     * data even for rows never laid out on screen.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws if the id is missing under root or does not name a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Makes n mowers bound to the user, the first one being the mower stand-in. */
    void ownDevices(int n) {
        for (int i = 0; i < n; i++) {
            // SN0 takes the mower server's MAC, so only it can come online. The rest get eleven
            // zeros followed by their index (i = 3 gives 000000000003) and names M1, M2 and so on.
            backend.makeDevice("SN" + i, i == 0 ? mower.mac : String.format("00000000000%d", i), "M" + i);
            backend.bindDevice("SN" + i, USER);
        }
    }

    /**
     * Sends only a down and an up, 100 ms apart at x 10, straight to the layout. 900 to 100 swipes
     * up for the next page; 100 to 900 pulls down to refresh.
     */
    static void pull(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void deviceListShowsTheAccountsMowersPageByPageWithTheirOnlineState() {
        // Nine devices are more than one page; the first load is expected to show eight rows.
        ownDevices(9);
        MainActivity main = open(MainActivity.class, null);
        ListView list = main.findViewById(R.id.device_list);
        // Row 0 is the mower server's device, so waiting for it to read Online also waits for the
        // link to it.
        waitFor(() -> list.getAdapter().getCount() == 8 && text(row(list, 0), R.id.online_tv).equals("Online"));
        assertEquals("M0", text(row(list, 0), R.id.device_name_tv));
        assertEquals("Online", text(row(list, 0), R.id.online_tv));
        assertEquals("Offline", text(row(list, 1), R.id.online_tv));
        assertEquals(8, list.getAdapter().getCount());
        // The list is scrolled to its end before the swipe up, which is expected to add the ninth
        // device, M8.
        list.setSelection(7);
        waitFor(() -> !list.canScrollVertically(1));
        pull(main.findViewById(R.id.refresh_layout), 900, 100);
        waitFor(() -> list.getAdapter().getCount() == 9);
        assertEquals("M8", text(row(list, 8), R.id.device_name_tv));

        // With the backend gone, a new list screen shows the timeout toast and falls back to the
        // stored rows, which the test expects to hold eight devices.
        backend.stop();
        MainActivity offline = open(MainActivity.class, null);
        ListView stored = offline.findViewById(R.id.device_list);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.net_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(8, stored.getAdapter().getCount());
    }

    /** Starts the screen an activity started last, following it as the app does. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Opened with the app's own intent so its extras reach the new screen.
        return open(type, intent);
    }

    /** The screens a test opened, closed at its end: left open, they would still take the next test's events. */
    final List<ActivityController<?>> screens = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in one go; a null intent gives
        // the activity a default one.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** As next, but a dialog pauses the screen once (without stopping it) before anything reaches it. */
    <T extends Activity> T nextPausedOnce(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same steps as setup, with one pause and resume inserted before the screen becomes
        // visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().pause().resume().visible();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void addingADeviceBySerialSetsUpItsWifiAndShowsItRenamedInTheList() {
        // SN7 carries the mower server's MAC and is unbound; SN8 already belongs to another
        // account.
        backend.makeDevice("SN7", mower.mac, "M7");
        backend.makeDevice("SN8", "0000000000C8", "M8");
        backend.bindDevice("SN8", "other@mower.example");
        AddDeviceActivity add = open(AddDeviceActivity.class, null);
        TextView error = add.findViewById(R.id.error_tv);
        // An unknown serial and a serial bound elsewhere must each bring their own error text.
        for (String[] serial : new String[][]{{"SN9", add.getString(R.string.device_sn_error)}, {"SN8", add.getString(R.string.device_exist)}}) {
            // Waiting for the previous error to hide first makes the check below see a new
            // showing, not the last one.
            waitFor(() -> error.getVisibility() != View.VISIBLE);
            ((EditText) add.findViewById(R.id.information_et)).setText(serial[0]);
            click(add.findViewById(R.id.next_tv));
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(serial[1], error.getText().toString());
        }
        ((EditText) add.findViewById(R.id.information_et)).setText("SN7");
        click(add.findViewById(R.id.next_tv));
        // peek leaves the intent in place for next to take.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        ConfigNetActivity config = next(add, ConfigNetActivity.class);
        ((EditText) config.findViewById(R.id.wifi_ssid_et)).setText("Home");
        ((EditText) config.findViewById(R.id.wifi_password_et)).setText("pass1234");
        click(config.findViewById(R.id.next_tv));
        DeviceConnectActivity connect = nextPausedOnce(config, DeviceConnectActivity.class);
        View success = connect.findViewById(R.id.success_layout);
        // In these assertions deviceState reads as name@owner[sharers]; the wait ends once the
        // device is bound to the user with no sharers.
        waitFor(() -> success.getVisibility() == View.VISIBLE && backend.deviceState("SN7").endsWith("@" + USER + "[]"));
        assertEquals(View.VISIBLE, success.getVisibility());
        // The mower leaving set-up mode for the home Wi-Fi is no failure.
        connect.onConnectStatus(false, null);
        assertTrue(connect.findViewById(R.id.connect_failed_layout).getVisibility() != View.VISIBLE);
        // mower.wifi is expected to hold three fields: the typed network name, an empty middle one
        // and the password.
        assertEquals("Home,,pass1234", String.join(",", mower.wifi));
        assertEquals("M7@" + USER + "[]", backend.deviceState("SN7"));
        ((EditText) connect.findViewById(R.id.mower_name_et)).setText("Front lawn");
        // Confirming the new name hands on to the device list, which must show the device under
        // that name.
        click(connect.findViewById(R.id.config_bt));
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        ListView list = next(connect, MainActivity.class).findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Front lawn", text(row(list, 0), R.id.device_name_tv));
    }

    @Test
    public void deletingADeviceRemovesItFromTheServerTheListAndTheStoredRows() throws Exception {
        ownDevices(2);
        MainActivity main = open(MainActivity.class, null);
        ListView list = main.findViewById(R.id.device_list);
        Dao<DeviceDao, ?> rows = DatabaseHelper.getInstance(main).getDao(DeviceDao.class);
        // Waits for both the list and SN1's stored row, so the deletion is checked against a row
        // that really existed.
        waitFor(() -> list.getAdapter().getCount() == 2 && count(rows, "SN1") == 1);
        click(row(list, 1).findViewById(R.id.delete_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // On the server the device keeps its name but loses its owner.
        assertEquals("M1@null[]", backend.deviceState("SN1"));
        assertEquals("M0", text(row(list, 0), R.id.device_name_tv));
        // Only the deleted device's row leaves the stored rows; SN0's stays.
        assertEquals(0, count(rows, "SN1"));
        assertEquals(1, count(rows, "SN0"));
    }

    /**
     * Counts stored rows whose mDeviceSN column equals sn; the SQLException is rethrown unchecked
     * so count can be called inside a waitFor lambda.
     */
    static long count(Dao<DeviceDao, ?> rows, String sn) {
        try {
            return rows.queryBuilder().where().eq("mDeviceSN", sn).countOf();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void directModeJoinsTheMowerReadsItsPinAndAfterFiveWrongPinsAsksForThePuk() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission, high-accuracy location mode and a completed Wi-Fi link to Home
        // set up the phone state the direct flow checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Host.serveBoundServices(MonitorNetworkStateService.class, CommunicationService1.class);
        // A device with a known MAC is already selected, so the PIN screen can be checked for
        // leaving it untouched.
        DeviceDao picked = new DeviceDao();
        picked.setDeviceMac("0A0B0C0D0E0F");
        UseDevice.getInstance().setDeviceDao(picked);
        LoginMainActivity login = open(LoginMainActivity.class, null);
        click(login.findViewById(R.id.direct_mode_tv));
        DirectModelConnect1Activity direct = next(login, DirectModelConnect1Activity.class);
        // While the phone is still on Home, the next step is refused with a toast and the screen
        // stays.
        click(direct.findViewById(R.id.next_bt));
        assertEquals(direct.getString(R.string.connect_right_wifi), ShadowToast.getTextOfLatestToast());
        assertTrue(!direct.isFinishing());
        // The user joins the mower's Wi-Fi and comes back to the screen.
        shadowOf(wifi).setSSID("WIFI-SN0042");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        screens.get(screens.size() - 1).pause().resume();
        click(direct.findViewById(R.id.next_bt));
        ConnectSuccessActivity pinScreen = nextPausedOnce(direct, ConnectSuccessActivity.class);
        waitFor(() -> pinScreen.findViewById(R.id.mac_layout).getVisibility() == View.VISIBLE);
        // The pin screen, with no stored row, leaves the selected device alone; shown again after
        // another screen covered it, it still asks the mower when the link joins.
        assertEquals("0A0B0C0D0E0F", picked.getDeviceMac());
        // PIN requests are counted before the screen is covered and shown again, so the join below
        // must add exactly one.
        long asked = pinRequests();
        screens.get(screens.size() - 1).pause().stop().restart().resume();
        // The work-server join event, carrying the current address, is what makes the re-shown
        // screen ask the mower again.
        EventBus.getInstance().post(new WorkServerEvent(WorkServerEvent.WorkServerCode.WORK_SERVER_JOINED,
                WorkServerConnector.getInstance().getWorkServerAddress()));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls in real time, at most 100 rounds of 50 ms, until the count moves.
        for (int i = 0; i < 100 && pinRequests() == asked; i++) {
            Thread.sleep(50);
        }
        assertEquals(asked + 1, pinRequests());
        EditText pin = pinScreen.findViewById(R.id.pin_et);
        // 1234 is expected to be accepted: the mower screen opens and the AP flag is set.
        pin.setText("1234");
        click(pinScreen.findViewById(R.id.connect_pin_tv));
        assertEquals(MyMowerActivity.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPreference.getInstance().getISAp());
        pin.setText("9999");
        // Five wrong entries each bring the PIN error toast; the sixth press opens the PUK dialog
        // instead.
        for (int i = 0; i < 5; i++) {
            click(pinScreen.findViewById(R.id.connect_pin_tv));
            assertEquals(pinScreen.getString(R.string.pin_input_error), ShadowToast.getTextOfLatestToast());
        }
        click(pinScreen.findViewById(R.id.connect_pin_tv));
        Dialog puk = ShadowDialog.getLatestDialog();
        ((EditText) puk.findViewById(R.id.pin_et)).setText("12a4");
        // A PUK containing a letter is refused and the dialog stays open.
        click(puk.findViewById(R.id.yes));
        assertTrue(puk.isShowing());
        ((EditText) puk.findViewById(R.id.pin_et)).setText("5678");
        // A four-digit PUK is expected to reset the mower's PIN to 0000 and open the mower screen.
        click(puk.findViewById(R.id.yes));
        waitFor(() -> "0000".equals(mower.pin));
        assertEquals("0000", mower.pin);
        assertEquals(MyMowerActivity.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The PIN requests the mower took so far. */
    long pinRequests() {
        // A PIN request is a frame whose byte 3 is 0 and byte 4 is 3, counted over every frame the
        // mower server took.
        return mower.received.stream().filter(f -> f[3] == 0 && f[4] == 3).count();
    }

    @Test
    public void directModeByHotspotScanJoinsThePickedMowerHotspot() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS turned on and two scan results, the home network and the mower's hotspot, give the
        // picker its rows.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("Home", "02:00:00:00:00:01", "", -40, 2412),
                ShadowScanResult.newInstance("WIFI-SN0042", "02:00:00:00:00:02", "", -50, 2437)));
        DirectModelConnectActivity direct = open(DirectModelConnectActivity.class, null);
        click(direct.findViewById(R.id.pull_down_iv));
        RecyclerView hotspots = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's list is measured and laid out by hand, 480 px wide and at most 800 px high,
        // so its view holders exist and the second row can be clicked.
        hotspots.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        hotspots.layout(0, 0, 480, hotspots.getMeasuredHeight());
        assertEquals(2, hotspots.getAdapter().getItemCount());
        click(hotspots.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("WIFI-SN0042", ((EditText) direct.findViewById(R.id.information_et)).getText().toString());

        click(direct.findViewById(R.id.connect_tv));
        // One connected-Wi-Fi broadcast is reused for both outcomes; the SSID the phone is on when
        // it arrives decides between them.
        Intent joinedNetwork = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A failed attempt ends the connect: the phone falling back to another network starts no new one.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(home);
        app.sendBroadcast(joinedNetwork);
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure and the fall back to Home, the connect dialog is expected to be
        // closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        click(direct.findViewById(R.id.connect_tv));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("WIFI-SN0042");
        shadowOf(wifi).setConnectionInfo(joined);
        // Now on the mower's hotspot, the same broadcast sets the AP flag and the screen finishes,
        // having started the PIN screen.
        app.sendBroadcast(joinedNetwork);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPreference.getInstance().getISAp());
        assertTrue(direct.isFinishing());
        // Leaving the PIN screen at once ends its waits for the mower.
        Host.serveBoundServices(CommunicationService1.class);
        Intent pinScreen = shadowOf(direct).getNextStartedActivity();
        assertEquals(ConnectSuccessActivity.class.getName(), pinScreen.getComponent().getClassName());
        // The PIN screen is created and destroyed at once; then 50 s of looper time passes, and no
        // new toast may appear.
        Robolectric.buildActivity(ConnectSuccessActivity.class, pinScreen).create().start().postCreate(null).resume().pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void firmwareUpdateSendsTheServersFileNamesToTheMower() {
        // With firmware versions 1.1.0 and 1.0.0 set on the server, the single device's row is
        // expected to show its update button.
        backend.setFirmware("1.1.0", "1.0.0");
        ownDevices(1);
        MainActivity main = open(MainActivity.class, null);
        ListView list = main.findViewById(R.id.device_list);
        // main.connected must be true first, so the command has a link to the mower.
        waitFor(() -> list.getAdapter().getCount() == 1 && main.connected);
        View update = row(list, 0).findViewById(R.id.update_tv);
        assertEquals(View.VISIBLE, update.getVisibility());
        click(update);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv));
        waitFor(() -> sent(0x02) != null);
        String command = sent(0x02);
        // Command 0x02 must carry the new version and the server's download path for its file, and
        // no 0x41 command may be sent at all.
        assertTrue(command, command.contains("1.1.0") && command.contains("app/bin/downloadBin?fileName=mcu_1.1.0.bin"));
        assertEquals(null, sent(0x41));
    }

    /** The payload of the last device command with that code the mower took, as text; null if none. */
    String sent(int code) {
        String found = null;
        // Scans every frame and keeps the last match. The payload skips 11 leading bytes and the
        // final one, so a 20-byte frame gives bytes 11 to 18, 8 characters. The & 0xFF lets codes
        // of 0x80 and up match despite signed bytes, and ISO-8859-1 maps each byte to one
        // character.
        for (byte[] f : mower.received) {
            if (f[3] == 0 && (f[4] & 0xFF) == code) {
                found = new String(f, 11, f.length - 12, StandardCharsets.ISO_8859_1);
            }
        }
        return found;
    }

    @Test
    public void deviceListScreenKeepsTheBadgeOpensItsMenuChecksForUpdatesLogsOutAndExitsOnDoubleBack() {
        // A newer app version on the server is expected to bring, among the dialogs, an offer for
        // 9.0, while the list shows no devices.
        backend.appVersion = "9.0";
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.data_null_layout).getVisibility() == View.VISIBLE && ShadowDialog.getShownDialogs().size() > 1);
        boolean offered = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View message = d.findViewById(R.id.message_tv);
            // Any shown dialog may carry the offer; one match is enough.
            offered |= message != null && text(message.getRootView(), R.id.message_tv).equals(main.getString(R.string.new_version_found, "9.0"));
        }
        assertTrue(offered);

        UserPreference.getInstance().saveUnReadNum(100);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("update_message"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = main.findViewById(R.id.message_num_tv);
        // 100 unread messages are capped to 99+ on the badge.
        assertEquals("99+", badge.getText().toString());
        // notify_message_update counts one message as read, as the recreated-screen test shows
        // with 2 becoming 1; here 1 becomes 0 and the badge hides.
        UserPreference.getInstance().saveUnReadNum(1);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("notify_message_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Menu items and the screens they open are paired by index; this local array hides the
        // screens field.
        Class<?>[] screens = {UserProfileActivity.class, InfotutorialsActivity.class, CustomerServiceActivity.class,
                ShareManageActivity.class, SettingActivity.class, PushMessageActivity.class};
        int[] items = {R.id.user_profile_tv, R.id.info_tutorials_tv, R.id.customer_service_tv, R.id.share_manage_tv, R.id.setting_tv, R.id.message_layout};
        for (int i = 0; i < items.length; i++) {
            click(main.findViewById(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The first Back only warns with a toast; a second one finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // Confirming logout leads to the login screen and clears the saved password hash to an
        // empty string.
        click(main.findViewById(R.id.log_out_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv));
        assertEquals(LoginMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserPreference.getInstance().getPasswordEncrypt());
    }

    @Test
    public void deviceListTakesReportsAfterAPauseAndCountsAReadMessageOnceAfterItIsRecreated() {
        ownDevices(1);
        // Built directly rather than through open so its controller can be driven step by step; it
        // is still recorded for tearDown.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(first);
        ListView list = first.get().findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A dialog-style screen on top pauses the list without stopping it.
        first.pause().resume();
        // A device report posted on the greenrobot default bus, apart from the app's own
        // eventbus.EventBus, must reach the paused list; payload 2 is expected to show entry 2 of
        // work_mode_array.
        org.greenrobot.eventbus.EventBus.getDefault().post(PacketFactory.build(new byte[]{0, 78}, mower.mac, new byte[]{2}));
        assertEquals(first.get().getResources().getStringArray(R.array.work_mode_array)[2], text(row(list, 0), R.id.work_mode_tv));

        // With the first screen destroyed, only the new one may count the broadcast: 2 unread
        // become 1, where two listeners would leave 0.
        first.pause().stop().destroy();
        MainActivity main = open(MainActivity.class, null);
        UserPreference.getInstance().saveUnReadNum(2);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("notify_message_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UserPreference.getInstance().getUnReadNum());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedQrCodeReadFromTheGalleryAddsTheDeviceToAnotherAccount() throws Exception {
        ownDevices(1);
        // The share screen takes the serial, the name and a time of 30 in a bundle and draws its
        // code from them.
        Bundle content = new Bundle();
        content.putString("deviceSN", "SN0");
        content.putString("deviceName", "M0");
        content.putString("time", "30");
        DeviceShareActivity share = open(DeviceShareActivity.class, new Intent().putExtra("content", content));
        // The drawn code is written to a cache file so the gallery result below can point at it.
        File picture = new File(share.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) ((ImageView) share.findViewById(R.id.code_pic)).getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(share.findViewById(R.id.save_bt));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(share.getString(R.string.pic_save_success) + "content://"));

        // Signing in as a second account replaces the saved session, so the scan adds the device
        // as that user.
        signIn("friend@mower.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ScanCodeActivity scan = open(ScanCodeActivity.class, null);
        click(scan.findViewById(R.id.albumTv));
        // The picker the album button started is answered with the file's URI, as a gallery would
        // answer.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(scan::isFinishing);
        assertEquals(scan.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        // The device keeps its owner and gains the friend as sharer.
        assertEquals("M0@" + USER + "[friend@mower.example]", backend.deviceState("SN0"));
    }

    @Test
    public void shareCodesAreReadOnlyWithFivePartsWithinTheirLifetimeElseAsSerials() {
        // Share codes read share, serial, start time, minutes and alias, split by dashes. The
        // cases are a code started 31 minutes ago with 30 minutes to live (now − 31 × 60000 ms),
        // four parts, a serial holding a dash so six parts, and minutes that are not a number.
        long now = System.currentTimeMillis();
        String[][] cases = {{"share-SN0-" + (now - 31 * 60_000) + "-30-alias", "code_pic_timeout"},
                {"share-SN0-" + now + "-30", "rq_code_error"}, {"share-SN-0-" + now + "-30-alias", "rq_code_error"},
                {"share-SN0-" + now + "-thirty-alias", "rq_code_error"}};
        for (String[] c : cases) {
            ScanCodeActivity scan = open(ScanCodeActivity.class, null);
            scan.onScanQRCodeSuccess(c[0]);
            // The case's code is the assertion message, so a failure names it; every case must
            // also close the screen.
            assertEquals(c[0], scan.getString(scan.getResources().getIdentifier(c[1], "string", scan.getPackageName())), ShadowToast.getTextOfLatestToast());
            assertTrue(scan.isFinishing());
        }
        ScanCodeActivity scan = open(ScanCodeActivity.class, null);
        // An empty scan's error text outliving a closed screen does not touch it.
        scan.onScanQRCodeSuccess("");
        screens.get(screens.size() - 1).close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        scan = open(ScanCodeActivity.class, null);
        // Text that is not a share code goes to the add screen whole as device_sn, and the add
        // screen is expected to fill in SN5, its last comma field.
        scan.onScanQRCodeSuccess("M,1,2,3,SN5");
        Intent add = shadowOf(scan).getNextStartedActivity();
        assertEquals("M,1,2,3,SN5", add.getStringExtra("device_sn"));
        AddDeviceActivity addDevice = open(AddDeviceActivity.class, add);
        assertEquals("SN5", ((EditText) addDevice.findViewById(R.id.information_et)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        // Starting with share but lacking its dash, shareSN5 must bring exactly one error toast.
        open(AddDeviceActivity.class, new Intent().putExtra("device_sn", "shareSN5"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(addDevice.getString(R.string.rq_code_error), ShadowToast.getTextOfLatestToast());
        // A share code the server refuses shows why before the screen closes.
        AddDeviceActivity shared = open(AddDeviceActivity.class, new Intent().putExtra("device_sn", "share-SN9"));
        // SN9 is unknown to the backend; the screen shows the error first and only later finishes.
        waitFor(() -> shared.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE);
        assertTrue(!shared.isFinishing());
        waitFor(shared::isFinishing);
        assertTrue(shared.isFinishing());
    }

    @Test
    public void shareManagementCancelsAPersonsShare() {
        ownDevices(2);
        // Only SN1 is shared, so the management list is expected to show one device.
        backend.shareDevice("SN1", "friend@mower.example");
        ShareManageActivity manage = open(ShareManageActivity.class, null);
        RecyclerView devices = manage.findViewById(R.id.share_recyclerView);
        waitFor(() -> devices.getChildCount() == 1);
        assertEquals(1, devices.getAdapter().getItemCount());
        click(devices.getChildAt(0));
        SharePersonActivity persons = next(manage, SharePersonActivity.class);
        RecyclerView people = persons.findViewById(R.id.share_recyclerView);
        waitFor(() -> people.getChildCount() == 1);
        assertEquals("friend@mower.example", text(people.getChildAt(0), R.id.name_tv));
        // Cancelling the friend's share empties the person list and leaves SN1 owned with no
        // sharers.
        click(people.getChildAt(0).findViewById(R.id.chance_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv));
        waitFor(() -> persons.findViewById(R.id.data_null_layout).getVisibility() == View.VISIBLE);
        assertEquals(persons.getString(R.string.unBind_success), ShadowToast.getTextOfLatestToast());
        assertEquals("M1@" + USER + "[]", backend.deviceState("SN1"));
    }

    /** Whether the refresh layout still shows its pull-down or load-more indicator. */
    static boolean spinning(ViewGroup layout) {
        // Any visible child other than a RecyclerView counts, so the check relies on the layout
        // holding only the list and its indicator views.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof RecyclerView) && layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shareListsKeepTheirRowsOnAnEmptyPageAndStopTheirSpinnersOnARefusalOrNoNetwork() {
        ownDevices(2);
        backend.shareDevice("SN1", "friend@mower.example");
        ShareManageActivity manage = open(ShareManageActivity.class, null);
        RecyclerView devices = manage.findViewById(R.id.share_recyclerView);
        waitFor(() -> devices.getChildCount() == 1);
        click(devices.getChildAt(0));
        SharePersonActivity persons = next(manage, SharePersonActivity.class);
        RecyclerView people = persons.findViewById(R.id.share_recyclerView);
        waitFor(() -> people.getChildCount() == 1);
        ViewGroup personsLayout = persons.findViewById(R.id.refresh_layout);
        // Swiping up on a single person finds an empty next page; the spinner must stop and the
        // one row stay.
        pull(personsLayout, 900, 100);
        waitFor(() -> !spinning(personsLayout));
        assertEquals(View.VISIBLE, personsLayout.getVisibility());
        assertEquals(1, people.getAdapter().getItemCount());

        // A token the server refuses makes the cancel fail; the progress dialog must still close.
        UserPreference.getInstance().saveToken("expired");
        click(people.getChildAt(0).findViewById(R.id.chance_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(!progress.isShowing());

        // With the backend down, both screens start a pull-down refresh; each spinner must show
        // and then stop.
        backend.stop();
        ViewGroup manageLayout = manage.findViewById(R.id.refresh_layout);
        pull(personsLayout, 100, 900);
        pull(manageLayout, 100, 900);
        assertTrue(spinning(personsLayout) && spinning(manageLayout));
        waitFor(() -> !spinning(personsLayout) && !spinning(manageLayout));
        assertTrue(!spinning(personsLayout) && !spinning(manageLayout));
    }

    @Test
    public void wifiHelpIsShownInTheLanguageOfTheLocale() {
        String[][] cases = {{"en-rUS", "Connecting the mower"}, {"de-rAT", "Den Mäher"}, {"cs", "Připojení sekačky"}, {"nb", "Koble gressklipperen"}};
        for (String[] c : cases) {
            // setQualifiers changes the locale for screens opened afterwards, so each case opens
            // its own help screen.
            RuntimeEnvironment.setQualifiers(c[0]);
            WifiSettingActivity help = open(WifiSettingActivity.class, null);
            assertTrue(c[0], text(help.getWindow().getDecorView(), R.id.contentTv).startsWith(c[1]));
        }
    }
}
