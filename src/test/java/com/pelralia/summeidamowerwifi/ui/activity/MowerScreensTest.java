package com.pelralia.summeidamowerwifi.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.Host;
import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.communication.net.state.MonitorNetworkStateService;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.pelralia.summeidamowerwifi.ui.activity.mower.DeviceSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.HistoryActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.MowerGeoActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.UltraSonicActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.WaterSensorActivity;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import app.helper.DatabaseHelper;
import app.net.HostSetting;
import app.net.link.WorkServerConnector;
import mower.MowerServer;

/** The mower jobs, run from their screens against the mower stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MowerScreensTest {

    /**
     * The MAC of the one device row these tests store and query.
     */
    static final String MAC = "A1B2C3D4E5F6";

    /**
     * controller is the last screen open set, the one tests pause, stop or destroy; screens holds
     * every controller built, for tearDown.
     */
    MowerServer mower;
    ActivityController<?> controller;
    /** Every screen a test opened, closed at its end: left open, it would take the next test's events. */
    final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The mower's ports are fixed; another build on this machine may hold them for a while.
        for (int i = 0; mower == null; i++) {
            try {
                // Binding can fail while another build still holds the fixed ports, so this
                // retries every 500 ms and gives up on the 601st try, after about five minutes.
                mower = new MowerServer(MowerServer.AP_PORT, MowerServer.BALANCE_PORT, 0).start();
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // The host setting is set for the app before joining and cleared in tearDown.
        System.setProperty(HostSetting.KEY, "127.0.0.1:1");
        UserPreference.getInstance().saveAlias("alias1");
        UserInfo.getInstance().setPasswordEncrypt("hash1");
        freshRow();
    }

    /** A device row that knows nothing yet, so what a screen shows next comes from the mower. */
    static void freshRow() throws Exception {
        // The row has only the MAC and the serial "SN42", which the device settings menu shows.
        // Health, schedule and sensor fields stay empty until a screen stores what the mower
        // reports.
        DeviceDao row = new DeviceDao();
        row.setDeviceMac(MAC);
        row.setDeviceSN("SN42");
        com.j256.ormlite.dao.Dao<DeviceDao, ?> table = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getCachedDao(DeviceDao.class);
        // Every stored row is deleted first, so queryForEq in row() finds exactly this one.
        table.deleteBuilder().delete();
        table.create(row);
        UseDevice.getInstance().setDeviceDao(row);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Controllers are closed before the link ends, so no screen still listens when the mower
        // goes away.
        screens.forEach(ActivityController::close);
        Host.endLink(mower);
        System.clearProperty(HostSetting.KEY);
    }

    /** Joins the mower in AP mode or through the servers in cloud mode, as the app's service does. */
    void join(boolean ap) {
        // The mode must be saved before the services start, because they read it when choosing how
        // to connect.
        UserPreference.getInstance().saveIsAp(ap);
        Host.serveBoundServices(MonitorNetworkStateService.class, CommunicationService.class);
        // Joining counts as done once the connector has a work server address; the assertion fails
        // the test if that never comes within waitFor's limit.
        assertTrue(waitFor(() -> WorkServerConnector.getInstance().getWorkServerAddress() != null));
    }

    <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = build(type, null);
        // open makes the new screen the one controller refers to; build alone does not.
        controller = c;
        return c.get();
    }

    <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so it has sent its first
        // requests when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c;
    }

    static boolean waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 50 ms of looper time plus 30 ms of real sleep, about six seconds of
        // real time. It returns false on timeout or interruption, so callers wrap it in
        // assertTrue; waitFor(() -> false) just waits the full time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The stored device row. */
    DeviceDao row() {
        try {
            // freshRow leaves one row with MAC, so get(0) is that row; a missing row fails as an
            // index error, not an assertion.
            return (DeviceDao) DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getCachedDao(DeviceDao.class)
                    .queryForEq("deviceMac", MAC).get(0);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    static int progress(View ring) {
        // The ring's progress field, read by reflection, for example 80 once the mower's battery
        // report has been shown.
        return (Integer) field(com.pelralia.summeidamowerwifi.ui.common.CircleProgress.class, ring, "progress");
    }

    /** What the battery ring draws that it keeps to itself. */
    static Object field(Class<?> type, Object of, String name) {
        // Reads a private field; a wrong name or class fails the test as an AssertionError.
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main looper, such as a dialog
        // or a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mowerScreenInApModeShowsTheMowerAndItsCommandsAreAcknowledged() throws Exception {
        join(true);
        mower.status = 3;
        MyMowerActivity screen = open(MyMowerActivity.class);
        assertTrue(waitFor(() -> screen.mTvChargingCyclesTimes.getText().toString().startsWith("35")));
        String[] states = screen.getResources().getStringArray(R.array.device_str_array);
        assertTrue(waitFor(() -> states[3].equals(screen.mTroubleTv.getText().toString())));
        assertEquals(View.VISIBLE, screen.mTroubleTv.getVisibility());
        assertEquals(80, progress(screen.mDevicePowerProgress));
        assertEquals("120" + screen.getString(R.string.hours), screen.mTvAcotTimes.getText().toString());
        // The same 120 and 35 as the screen shows, stored in the row's health bytes.
        assertArrayEquals(new byte[]{0, 120, 0, 0, 35}, row().getHealth());

        // A 0x84 report first, then fault 2 in a 0x82 report, which shows entry 2 of
        // mower_warning_notice in the fault bar.
        mower.push(0, 0x84, "000000000000", (byte) 1, (byte) 0);
        mower.push(0, 0x82, "000000000000", (byte) 2);
        assertTrue(waitFor(() -> screen.mFaultLayout.getVisibility() == View.VISIBLE));
        assertEquals(screen.getResources().getStringArray(R.array.mower_warning_notice)[2], screen.mFaultTv.getText().toString());
        click(screen, R.id.close_iv);
        assertEquals(View.INVISIBLE, screen.mFaultLayout.getVisibility());

        for (int[] command : new int[][]{{R.id.mower_tv_home, 11}, {R.id.mower_tv_stop, 0}, {R.id.mower_tv_start, 1}}) {
            screen.findViewById(command[0]).performClick();
            assertTrue(screen.settingDialog.isShowing());
            assertTrue(waitFor(() -> !screen.settingDialog.isShowing()));
            assertEquals(command[1], mower.status);
        }

        click(screen, R.id.back_iv);
        // Leaving through back and yes finishes the screen and turns AP mode off in the
        // preferences.
        clickInDialog(R.id.yes_tv);
        assertTrue(screen.isFinishing());
        assertFalse(UserPreference.getInstance().getISAp());
    }

    @Test
    public void mowerScreenInCloudModeGoesOnlineAndChecksTheMowersClockBeforeStarting() throws Exception {
        join(false);
        MyMowerActivity screen = open(MyMowerActivity.class);
        // In cloud mode the screen first has to learn that the mower is online, which hides the
        // online label.
        assertTrue(waitFor(() -> screen.connected && screen.mOnlineTv.getVisibility() == View.GONE));
        assertTrue(waitFor(() -> screen.mTvChargingCyclesTimes.getText().toString().startsWith("35")));

        click(screen, R.id.mower_tv_start);
        // The first start opens the time error dialog instead of starting, and the next line
        // checks that status is not yet 1.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof dialog.TimeErrorDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, mower.status == 1 ? 1 : 0);
        // autoTv sets the mower's clock, and its year then matches the phone's. After that a
        // second start goes through.
        clickInDialog(R.id.autoTv);
        assertTrue(waitFor(() -> mower.year == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        assertTrue(waitFor(() -> screen.getString(R.string.set_ok).equals(ShadowToast.getTextOfLatestToast())));

        click(screen, R.id.mower_tv_start);
        assertTrue(waitFor(() -> mower.status == 1 && !screen.settingDialog.isShowing()));
    }

    @Test
    public void aMowerWithNoStoredRowGetsAPlaceholderAndTheSelectedDeviceKeepsItsMac() throws Exception {
        // A picked device whose MAC has no stored row; freshRow stored only MAC.
        DeviceDao picked = new DeviceDao();
        picked.setDeviceMac("0A0B0C0D0E0F");
        UseDevice.getInstance().setDeviceDao(picked);
        join(false);
        MyMowerActivity screen = open(MyMowerActivity.class);
        // The screen falls back to a placeholder device with an all-zero MAC, while the selection
        // itself keeps the picked MAC.
        assertEquals("000000000000", screen.device.getDeviceMac());
        assertEquals("0A0B0C0D0E0F", UseDevice.getInstance().getDeviceDao().getDeviceMac());
    }

    /** Hands the result of the screen the given one started to it, as Android does. */
    Intent runForResult(Activity from, Class<? extends Activity> expected, java.util.function.Consumer<Activity> use) {
        // The editor is built from the very intent the screen started, so its extras and request
        // code are the screen's. The result is handed back through receiveResult, as
        // onActivityResult would get it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity editor = build(expected, started).get();
        use.accept(editor);
        shadowOf(Looper.getMainLooper()).idle();
        // The editor must have finished itself; otherwise it set no result.
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        shadowOf(from).receiveResult(started, shadowOf(editor).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void scheduleSendsThreeWorkPeriodsAndTheCuttingDaysAndReadsThemBack() throws Exception {
        join(true);
        TimeSettingActivity screen = open(TimeSettingActivity.class);
        assertTrue(waitFor(() -> "13:00".equals(screen.mStartTimeTv1.getText().toString())));
        assertEquals("17:00", screen.mTimeEndTv1.getText().toString());
        assertTrue(waitFor(() -> row().getCutDays() == 0x3E));
        assertEquals(screen.mMonday + " " + screen.mTuesday + "...",
                screen.mDayOfWeekMv.getListContent());

        // Cutting days: Monday off, Sunday on.
        click(screen, R.id.day_of_week_mv);
        runForResult(screen, DaysOfWeekActivity.class, a -> {
            RecyclerView list = ((DaysOfWeekActivity) a).mRecyclerView;
            // Without a measure and a layout the RecyclerView has no child views to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Clicking the first two rows turns 0x3E into 0x3D, both on the mower and in the row.
            list.getChildAt(0).performClick();
            list.getChildAt(1).performClick();
            a.findViewById(R.id.done_tv).performClick();
        });
        assertTrue(waitFor(() -> mower.cutDays == 0x3D));
        assertEquals(0x3D, row().getCutDays());

        // The third period, as the time picker writes it.
        screen.mStartTimeTv2.setText("18:05");
        screen.mTimeEndTv2.setText("19:30");
        click(screen, R.id.done_tv);
        assertTrue(waitFor(() -> mower.workTimes[8] == 18));
        // Hour and minute bytes per time: 08:00-12:00, 13:00-17:00, then 18:05-19:30 at indexes 8
        // to 11, so index 8 becomes 18.
        assertArrayEquals(new byte[]{8, 0, 12, 0, 13, 0, 17, 0, 18, 5, 19, 30}, mower.workTimes);
        assertTrue(waitFor(() -> screen.getString(R.string.set_ok).equals(ShadowToast.getTextOfLatestToast())));

        // The row is reset before reopening, so the 18:05 and 19:30 shown must come back from the
        // mower.
        controller.pause().stop().destroy();
        freshRow();
        TimeSettingActivity again = open(TimeSettingActivity.class);
        assertTrue(waitFor(() -> "18:05".equals(again.mStartTimeTv2.getText().toString())));
        assertEquals("19:30", again.mTimeEndTv2.getText().toString());
        assertArrayEquals(mower.workTimes, row().getWorkTimes());
    }

    @Test
    public void dateAndTimeAreReadFromAndSetOnTheMowerInCloudMode() throws Exception {
        join(false);
        SystemDateAndTimeActivity screen = open(SystemDateAndTimeActivity.class);
        assertTrue(waitFor(() -> "08:30".equals(screen.mSystemTimeMv.getListContent())));
        assertEquals("2024-06-01", screen.mSystemDateMv.getListContent());
        assertArrayEquals(new byte[]{7, (byte) 0xE8, 6, 1}, row().getSystemDate());

        // The date picker opens on the phone's date; Done sets it.
        Calendar today = Calendar.getInstance();
        click(screen, R.id.system_date_mv);
        // Done without moving the picker sends the phone's date; Calendar months count from zero,
        // hence the + 1.
        clickInDialog(R.id.dialog_ib_done);
        assertTrue(waitFor(() -> mower.day == today.get(Calendar.DAY_OF_MONTH) && mower.year == today.get(Calendar.YEAR)));
        assertEquals(today.get(Calendar.MONTH) + 1, mower.month);

        click(screen, R.id.system_time_mv);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_hour)).setSeletion(14);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_min)).setSeletion(5);
        clickInDialog(R.id.dialog_ib_done);
        assertTrue(waitFor(() -> mower.hour == 14 && mower.minute == 5));
        assertTrue(waitFor(() -> !screen.settingDialog.isShowing()));
        assertEquals(screen.getString(R.string.set_ok), ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        freshRow();
        SystemDateAndTimeActivity again = open(SystemDateAndTimeActivity.class);
        assertTrue(waitFor(() -> "14:05".equals(again.mSystemTimeMv.getListContent())));
        // The date the mower now holds, as yyyy-MM-dd.
        assertEquals(String.format("%d-%02d-%02d", mower.year, mower.month, mower.day), again.mSystemDateMv.getListContent());
        assertArrayEquals(new byte[]{14, 5}, row().getSystemTime());
    }

    @Test
    public void offlineMowerGetsTheNoticeInsteadOfACommandAndAnUnansweredCommandTimesOut() throws Exception {
        mower.online = false;
        join(false);
        SystemDateAndTimeActivity screen = open(SystemDateAndTimeActivity.class);
        // Waits for the mower to receive a frame whose bytes 3 and 4 are 2 and 1.
        assertTrue(waitFor(() -> mower.received.stream().anyMatch(f -> f[3] == 2 && f[4] == 1)));
        // Runs the full wait so that everything the screen posted has settled before the click.
        waitFor(() -> false);
        click(screen, R.id.system_time_mv);
        clickInDialog(R.id.dialog_ib_done);
        // While offline the click shows the online notice, and no frame with bytes 0 and 0x1C is
        // sent.
        assertTrue(screen.onlineDialog.isShowing());
        assertFalse(mower.received.stream().anyMatch(f -> f[3] == 0 && f[4] == 0x1C));

        mower.online = true;
        // Back online but not answering: the online report makes the screen connected, the command
        // is sent, and with no answer the setting dialog closes on the timeout toast.
        mower.answering = false;
        mower.push(0x20, 0x01, MAC, (byte) 1);
        assertTrue(waitFor(() -> screen.connected));
        click(screen, R.id.system_time_mv);
        clickInDialog(R.id.dialog_ib_done);
        assertTrue(waitFor(() -> mower.received.stream().anyMatch(f -> f[3] == 0 && f[4] == 0x1C)));
        assertTrue(screen.settingDialog.isShowing());
        assertTrue(waitFor(() -> !screen.settingDialog.isShowing()));
        assertEquals(screen.getString(R.string.net_timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areasAreEditedSentAndReadBackAndOutOfRangeInputIsRefused() throws Exception {
        join(true);
        MultiAreaActivity screen = open(MultiAreaActivity.class);
        // The fourth area's bytes 0, 40, 25 give 40 m and 25 %.
        assertTrue(waitFor(() -> "40m".equals(screen.mDistance4Tv.getText().toString())));
        assertEquals("25%", screen.mArea1Tv.getText().toString());
        assertArrayEquals(new byte[]{0, 40, 25}, row().getMultiArea4());

        click(screen, R.id.multi_area_layout3);
        runForResult(screen, DistanceAreaActivity.class, a -> {
            DistanceAreaActivity editor = (DistanceAreaActivity) a;
            assertEquals("30", editor.mDistanceEt.getText().toString());
            // Each pair is refused with the ultra_exa_error toast while the editor stays open. The
            // idle lets each toast be shown before the next attempt.
            for (String[] refused : new String[][]{{"901", "60"}, {"99999999999", "60"}, {"500", "101"}}) {
                editor.mDistanceEt.setText(refused[0]);
                editor.mAreaEt.setText(refused[1]);
                editor.mDoneTv.performClick();
                assertFalse(editor.isFinishing());
                assertEquals(editor.getString(R.string.ultra_exa_error), ShadowToast.getTextOfLatestToast());
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The distance field still holds "500" from the last refused pair, so only the area
            // changes to 60.
            editor.mAreaEt.setText("60");
            editor.mDoneTv.performClick();
        });
        // The third area becomes 500 m and 60 %: 500 = 1 * 256 + 0xF4, so the mower's bytes 6 to 8
        // are 1, 0xF4, 60, and index 8 holds the 60.
        assertEquals("500m", screen.mDistance3Tv.getText().toString());
        assertTrue(waitFor(() -> mower.areas[8] == 60));
        assertArrayEquals(new byte[]{0, 10, 25, 0, 20, 25, 1, (byte) 0xF4, 60, 0, 40, 25}, mower.areas);
        assertTrue(waitFor(() -> screen.getString(R.string.set_ok).equals(ShadowToast.getTextOfLatestToast())));

        controller.pause().stop().destroy();
        freshRow();
        MultiAreaActivity again = open(MultiAreaActivity.class);
        // After the reset row, the reopened screen shows 500 m and 60 % again, read back from the
        // mower.
        assertTrue(waitFor(() -> "500m".equals(again.mDistance3Tv.getText().toString())));
        assertEquals("60%", again.mArea3Tv.getText().toString());
        assertArrayEquals(new byte[]{1, (byte) 0xF4, 60}, row().getMultiArea3());
    }

    static String menu(Activity a, int id) {
        return ((MainMenuView) a.findViewById(id)).getListContent();
    }

    /**
     * Opens the text editor on the expected value, types the new one, and returns its result to
     * the screen.
     */
    void edit(Activity from, String expected, String value) {
        runForResult(from, NationalEditActivity.class, a -> {
            EditText field = a.findViewById(R.id.information_et);
            assertEquals(expected, field.getText().toString());
            field.setText(value);
            a.findViewById(R.id.done_tv).performClick();
        });
    }

    long sets(int code) {
        // Counts the frames the mower received whose fourth byte is 0 and whose fifth is code,
        // masked to 0 to 255 so codes above 0x7F match.
        return mower.received.stream().filter(f -> f[3] == 0 && (f[4] & 0xFF) == code).count();
    }

    @Test
    public void ultrasonicAndRainSensorSwitchesAndValuesAreSentAndReadBack() throws Exception {
        join(true);
        Activity ultra = open(UltraSonicActivity.class);
        CheckBox ultraOn = ultra.findViewById(R.id.ultra_setting_cb);
        assertTrue(waitFor(() -> "20cm".equals(menu(ultra, R.id.ultra_sonic_mv)) && ultraOn.isChecked()));
        // Showing the values sent no 0x55 frame, so the later change is what sends it.
        assertEquals(0, sets(0x55));
        // Unticking sends ultra 0, and the edit sends a distance of 35.
        ultraOn.performClick();
        assertTrue(waitFor(() -> mower.ultra == 0));
        click(ultra, R.id.ultra_sonic_mv);
        edit(ultra, "20", "35");
        assertTrue(waitFor(() -> mower.ultraDistance == 35));

        controller.pause().stop().destroy();
        freshRow();
        Activity rain = open(WaterSensorActivity.class);
        CheckBox rainOn = rain.findViewById(R.id.watter_setting_cb);
        assertTrue(waitFor(() -> "60min".equals(menu(rain, R.id.time_setting_mv)) && rainOn.isChecked()));
        // The same holds for the rain screen and 0x21; unticking gives rain 2, and the edit gives
        // a delay of 90.
        assertEquals(0, sets(0x21));
        rainOn.performClick();
        assertTrue(waitFor(() -> mower.rain == 2));
        click(rain, R.id.time_setting_mv);
        edit(rain, "60", "90");
        assertTrue(waitFor(() -> mower.rainDelay == 90));
        assertTrue(waitFor(() -> rain.getString(R.string.set_ok).equals(ShadowToast.getTextOfLatestToast())));
        // Offline, a three-digit delay waits for the mower; the editor opens on it again.
        mower.push(0x20, 0x01, MAC, (byte) 0);
        assertTrue(waitFor(() -> !((WaterSensorActivity) rain).connected));
        click(rain, R.id.time_setting_mv);
        edit(rain, "90", "120");
        click(rain, R.id.time_setting_mv);
        assertEquals("120", shadowOf(rain).getNextStartedActivity().getStringExtra("information"));

        controller.pause().stop().destroy();
        freshRow();
        Activity ultraAgain = open(UltraSonicActivity.class);
        // The reopened screens show the mower's 35 cm and 90 min, not the unsent 120, with both
        // switches off.
        assertTrue(waitFor(() -> "35cm".equals(menu(ultraAgain, R.id.ultra_sonic_mv))));
        assertFalse(((CheckBox) ultraAgain.findViewById(R.id.ultra_setting_cb)).isChecked());
        assertArrayEquals(new byte[]{35}, row().getUltraDistance());
        // No freshRow here: rainAgain reads the row left from ultraAgain.
        controller.pause().stop().destroy();
        Activity rainAgain = open(WaterSensorActivity.class);
        assertTrue(waitFor(() -> "90min".equals(menu(rainAgain, R.id.time_setting_mv))));
        assertFalse(((CheckBox) rainAgain.findViewById(R.id.watter_setting_cb)).isChecked());
        assertArrayEquals(new byte[]{0, 90}, row().getRainDelay());
        assertArrayEquals(new byte[]{2}, row().getRainSetting());
    }

    @Test
    public void settingsMenuOpensEachSettingScreenForTheMowersFeatures() throws Exception {
        join(true);
        // The comment on this line names what the value means; the menu below must then hide rain
        // and show ultrasonic.
        mower.settings[1] = (byte) 0xC8; // ultrasonic, no rain sensor
        MyMowerActivity screen = open(MyMowerActivity.class);
        // Waits until the mower has received at least one 0xFD frame and the cycles label is
        // filled.
        assertTrue(waitFor(() -> sets(0xFD) > 0 && screen.mTvChargingCyclesTimes.getText().length() > 0));
        click(screen, R.id.setting_iv);
        Intent started = shadowOf(screen).getNextStartedActivity();
        Activity menu = build(DeviceSettingActivity.class, started).get();
        // "SN42" is the serial from freshRow.
        assertEquals("SN42", text(menu, R.id.device_sn_tv));
        assertEquals(View.GONE, menu.findViewById(R.id.rain_tv).getVisibility());
        int[] rows = {R.id.time_setting_tv, R.id.date_time_setting_tv, R.id.multi_area_tv, R.id.geo_tv, R.id.ultra_sonic_tv};
        Class<?>[] screens = {TimeSettingActivity.class, SystemDateAndTimeActivity.class, MultiAreaActivity.class,
                MowerGeoActivity.class, UltraSonicActivity.class};
        // Each visible row starts the screen at the same index in the class array.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, menu.findViewById(rows[i]).getVisibility());
            click(menu, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Opens the screen, changes the mower while a dialog-style screen covers it (paused, not
     * stopped), and checks that the screen shows the change once it resumes and asks again.
     */
    void pausedAndResumed(Class<? extends Activity> type, int id, String before, Runnable change, String after) {
        Activity screen = open(type);
        // Menu rows give their list content; other views give their text.
        java.util.function.Supplier<String> shown = () -> screen.findViewById(id) instanceof MainMenuView
                ? menu(screen, id) : text(screen, id);
        assertTrue(waitFor(() -> before.equals(shown.get())));
        change.run();
        // Pausing and resuming without stopping must make the screen ask the mower again and show
        // the changed value.
        controller.pause().resume();
        assertTrue(type.getSimpleName(), waitFor(() -> after.equals(shown.get())));
        controller.pause().stop().destroy();
    }

    @Test
    public void screensPausedWithoutStoppingStillTakeTheMowersAnswers() throws Exception {
        join(true);
        String times = RuntimeEnvironment.getApplication().getString(R.string.times);
        // Each change moves one value the screen shows: workTimes[4] is the first start hour, and
        // areas[10] is the fourth distance.
        pausedAndResumed(TimeSettingActivity.class, R.id.start_time_tv1, "13:00", () -> mower.workTimes[4] = 14, "14:00");
        pausedAndResumed(SystemDateAndTimeActivity.class, R.id.system_time_mv, "08:30", () -> mower.hour = 9, "09:30");
        pausedAndResumed(MultiAreaActivity.class, R.id.distance4_tv, "40m", () -> mower.areas[10] = 41, "41m");
        pausedAndResumed(MowerGeoActivity.class, R.id.information_et, "50", () -> mower.geo = 60, "60");
        pausedAndResumed(UltraSonicActivity.class, R.id.ultra_sonic_mv, "20cm", () -> mower.ultraDistance = 25, "25cm");
        pausedAndResumed(WaterSensorActivity.class, R.id.time_setting_mv, "60min", () -> mower.rainDelay = 70, "70min");
        pausedAndResumed(MyMowerActivity.class, R.id.tv_charging_cycles_times, "35" + times, () -> mower.chargeCycles = 36, "36" + times);
    }

    @Test
    public void geoFenceIsSentAndReadBackAndAGpsErrorRaisesTheAlarm() throws Exception {
        List<MediaPlayer> players = new java.util.ArrayList<>();
        // The info provider lets any media source prepare, and the listener collects every player
        // the app creates, so the alarm's player can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        join(false);
        Activity geo = open(MowerGeoActivity.class);
        EditText distance = geo.findViewById(R.id.information_et);
        assertTrue(waitFor(() -> "50".equals(distance.getText().toString())));
        // An eleven-digit distance is refused; 120 is sent.
        distance.setText("99999999999");
        click(geo, R.id.done_tv);
        assertEquals(geo.getString(R.string.ultra_exa_error), ShadowToast.getTextOfLatestToast());
        distance.setText("120");
        click(geo, R.id.done_tv);
        assertTrue(waitFor(() -> mower.geo == 120));
        assertTrue(waitFor(() -> geo.getString(R.string.set_ok).equals(ShadowToast.getTextOfLatestToast())));

        // The alarm: ring tone, volume and vibration are kept.
        click(geo, R.id.ring_tone_mv);
        // Done without scrolling picks the first tone, stored as its name and R.raw.ring_3.
        clickInDialog(R.id.dialog_ib_done);
        String ring = geo.getResources().getStringArray(R.array.ring_array)[0];
        assertEquals(ring, menu(geo, R.id.ring_tone_mv));
        assertEquals(ring, UserPreference.getInstance().getRingName());
        assertEquals(R.raw.ring_3, UserPreference.getInstance().getRing());
        // A tone turned to on the wheel stays when the chooser is opened and closed again.
        click(geo, R.id.ring_tone_mv);
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheel_view);
        // Scrolls the wheel by two item heights to the third tone. The half second of looper time
        // lets the wheel settle on it.
        wheel.scrollTo(0, 2 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        clickInDialog(R.id.dialog_ib_done);
        // Opening and closing the chooser again keeps the third tone, ring_5, instead of jumping
        // back.
        click(geo, R.id.ring_tone_mv);
        clickInDialog(R.id.dialog_ib_done);
        assertEquals(geo.getResources().getStringArray(R.array.ring_array)[2], menu(geo, R.id.ring_tone_mv));
        assertEquals(R.raw.ring_5, UserPreference.getInstance().getRing());
        SeekBar volume = geo.findViewById(R.id.volume_sb);
        volume.setProgress(40);
        // The listener stores the volume only when the touch stops: 40 of the bar gives 0.4.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(0.4f, UserPreference.getInstance().getRingVolume(), 0.001f);
        CheckBox vibration = geo.findViewById(R.id.vibration_set_cb);
        // Starting unticked, the click ticks the box, so vibration is stored on.
        vibration.setChecked(false);
        click(geo, R.id.vibration_set_cb);
        assertTrue(UserPreference.getInstance().getVib());

        // A GPS error from the mower.
        players.clear();
        // A 0x8D report from the mower sends ACTION_GPS_ERROR. The app then plays the chosen tone
        // at 0.4, vibrates for 10000 ms and shows the gps_err dialog.
        mower.push(0, 0x8D, MAC);
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_GPS_ERROR".equals(i.getAction()))));
        Vibrator vibrator = (Vibrator) geo.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertTrue(waitFor(() -> !players.isEmpty() && players.get(0).isPlaying()));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(10000, shadowOf(vibrator).getMilliseconds());
        assertEquals(0.4f, shadowOf(players.get(0)).getLeftVolume(), 0.001f);
        assertTrue(waitFor(() -> geo.getString(R.string.gps_err).equals(text(ShadowDialog.getLatestDialog(), R.id.content_tv))));

        controller.pause().stop().destroy();
        freshRow();
        Activity again = open(MowerGeoActivity.class);
        // In cloud mode the screen queries the geo value on the mower's online report. The answer to
        // its own status request can beat, on loopback, the app's setting of the screen as the
        // command listener (DeviceCommandSender), and is then not taken; the mower reports again.
        mower.push(0x20, 0x01, MAC, (byte) 1);
        assertTrue(waitFor(() -> "120".equals(((EditText) again.findViewById(R.id.information_et)).getText().toString())));
        // The 120 comes back from the mower and is stored as the bytes 0, 120.
        assertArrayEquals(new byte[]{0, 120}, row().getGeo());
    }

    @Test
    public void historyShowsTheFaultsTheMowerReports() throws Exception {
        join(true);
        MyMowerActivity screen = open(MyMowerActivity.class);
        // The fault bar is made visible by hand, since no fault has been reported, so that its
        // click opens the history.
        screen.mFaultLayout.setVisibility(View.VISIBLE);
        click(screen, R.id.fault_layout);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop().destroy();
        Activity history = open(HistoryActivity.class);
        // Fault 4 must give one row, whose reason is entry 4 of mower_warning_notice.
        mower.push(0, 0x82, "000000000000", (byte) 4);
        RecyclerView faults = history.findViewById(R.id.fault_container).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> faults.getAdapter().getItemCount() == 1));
        // A measure and a layout are needed before the row view exists.
        faults.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        faults.layout(0, 0, 1080, 1920);
        assertEquals(history.getResources().getStringArray(R.array.mower_warning_notice)[4],
                ((TextView) faults.getChildAt(0).findViewById(R.id.reason_tv)).getText().toString());
    }

    @Test
    public void locationQueryOpensTheMapAtTheMowersPosition() throws Exception {
        join(false);
        android.os.Bundle content = new android.os.Bundle();
        // With gps true in the content bundle, the screen shows the location button.
        content.putBoolean("gps", true);
        controller = build(MyMowerActivity.class, new Intent().putExtra("content", content));
        MyMowerActivity screen = (MyMowerActivity) controller.get();
        assertTrue(waitFor(() -> screen.connected));
        assertEquals(View.VISIBLE, screen.mLocationView.getVisibility());
        mower.location[0] = 1; // southern latitude
        click(screen, R.id.location_iv);
        Intent[] map = new Intent[1];
        assertTrue(waitFor(() -> (map[0] = shadowOf(screen).getNextStartedActivity()) != null
                && map[0].getComponent().getClassName().endsWith("DeviceMapsActivity")));
        assertEquals(-50.6212, map[0].getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(9.2916, map[0].getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(1, map[0].getIntExtra("content", 0));

        // Google Play services can't run here: the map screen offers their error dialog.
        build(com.pelralia.summeidamowerwifi.ui.activity.map.DeviceMapsActivity.class, map[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The distributor's map from the tutorials.
        Activity tutorials = build(com.pelralia.summeidamowerwifi.ui.activity.info.InfotutorialsActivity.class, null).get();
        click(tutorials, R.id.dir_information_mv);
        Intent distributor = shadowOf(tutorials).getNextStartedActivity();
        Activity maps = build(com.pelralia.summeidamowerwifi.ui.activity.map.MapsActivity.class, distributor).get();
        assertEquals(maps.getString(R.string.distributor_information), text(maps, R.id.title_text_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mowerReportsAreReadByTheirTablesAndMalformedOnesChangeNothing() throws Exception {
        join(true);
        mower.status = 3;
        MyMowerActivity screen = open(MyMowerActivity.class);
        String[] states = screen.getResources().getStringArray(R.array.device_str_array);
        assertTrue(waitFor(() -> states[3].equals(screen.mTroubleTv.getText().toString()) && progress(screen.mDevicePowerProgress) == 80));
        String zero = "000000000000";
        // Status 11 shows the charging icon and hides the state label.
        mower.push(0, 0x81, zero, (byte) 11);
        assertTrue(waitFor(() -> screen.mIvCharging.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, screen.mTroubleTv.getVisibility());

        // A fault outside the table shows the first notice.
        mower.push(0, 0x82, zero, (byte) 0x30);
        assertTrue(waitFor(() -> screen.mFaultLayout.getVisibility() == View.VISIBLE));
        assertEquals(screen.errors[0], screen.mFaultTv.getText().toString());

        Class<?> ring = com.pelralia.summeidamowerwifi.ui.common.DiscreteCircleView.class;
        mower.push(0, 0x4E, zero, (byte) 2);
        // Work mode 2 sets the ring's current command to mWorkModel[2].
        assertTrue(waitFor(() -> screen.mWorkModel[2].equals(field(ring, screen.mDevicePowerProgress, "currentCommand"))));
        // The next four pushes, which the test name calls malformed, should change nothing. Fault
        // 1 follows as a marker: once it shows, the earlier pushes have been handled.
        mower.push(0, 0x4E, zero, (byte) 99);
        mower.push(0, 0x84, zero, (byte) 1);
        mower.push(0, 0x83, zero, (byte) 0, (byte) 0, (byte) 5);
        mower.push(0, 0x18, zero, (byte) 0, (byte) 9);
        mower.push(0, 0x82, zero, (byte) 1);
        assertTrue(waitFor(() -> screen.errors[1].equals(screen.mFaultTv.getText().toString())));
        // Work mode, battery 80 and 35 cycles are still as before.
        assertEquals(screen.mWorkModel[2], field(ring, screen.mDevicePowerProgress, "currentCommand"));
        assertEquals(80, progress(screen.mDevicePowerProgress));
        assertEquals("35" + screen.getString(R.string.times), screen.mTvChargingCyclesTimes.getText().toString());
    }
}
