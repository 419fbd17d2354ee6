/*
 * Shows one mower's state and sends it start, stop, home, status and location commands. Clicks go
 * through onViewClicked to sendCommand, which calls DeviceCommander. Reply frames arrive over
 * EventBus on the main thread in onMessageEvent, which filters them by MAC and validity and
 * dispatches on the command byte to the parse methods that update the views. In connected, non-AP
 * mode, "start" is held in pendingCommand while initDeviceState queries the mower's date and time.
 * parseDate and parseTime then feed checkDeviceTime, which either sends the command or shows
 * TimeErrorDialog. EventBus registration follows onStart/onResume and ends in onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.DeviceDate;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.map.DeviceMapsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.DeviceSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.mower.HistoryActivity;
import com.pelralia.summeidamowerwifi.ui.common.DiscreteCircleView;

import command.DeviceCommander;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import dialog.TimeErrorDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.helper.ActivityNavigator;
import app.helper.BitUtils;
import app.helper.HexUtils;
import app.helper.ToastUtils;
import packet.PacketDispatcher;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses device, connected, currentMac, searchingDialog, settingDialog, enabled, resumed and
 * updateBuilder, which come from the CommunicationActivity hierarchy rather than from this class.
 */
public class MyMowerActivity extends CommunicationActivity {

    @BindView(R.id.location_iv)
    ImageView mLocationView;

    @BindView(R.id.setting_iv)
    ImageView mSettingIv;

    @BindView(R.id.device_power_progress)
    DiscreteCircleView mDevicePowerProgress;

    /**
     * Refreshed from the stored AP flag in updateViews. When true, commands go out directly
     * without the connected check or clock check, and onMessageEvent stops overwriting currentMac.
     */
    private boolean apMode = false;

    @BindView(R.id.iv_charging)
    ImageView mIvCharging;


    @BindView(R.id.trouble_tv)
    TextView mTroubleTv;

    @BindView(R.id.tv_acot_des)
    TextView mTvAcotDes;

    @BindView(R.id.tv_acot_times)
    TextView mTvAcotTimes;

    @BindView(R.id.tv_charging_cycles_times)
    TextView mTvChargingCyclesTimes;

    @BindView(R.id.fault_layout)
    RelativeLayout mFaultLayout;

    @BindView(R.id.fault_tv)
    TextView mFaultTv;

    @BindView(R.id.title_tv)
    TextView mTitleTv;

    @BindString(R.string.gps_err)
    String gpsString;

    /**
     * Indexed by the work-mode byte of replies 78 and -124; out-of-range bytes are ignored rather
     * than clamped.
     */
    @BindArray(R.array.work_model)
    String[] mWorkModel;

    /**
     * Indexed by the fault byte in parseFault, with entry 0 as the fallback.
     */
    @BindArray(R.array.mower_warning_notice)
    String[] errors;

    /**
     * Indexed by the state byte in parseChargingState; state 11 shows the charging icon instead.
     */
    @BindArray(R.array.device_str_array)
    String[] deviceStates;

    @BindView(R.id.online_tv)
    TextView mOnlineTv;

    /**
     * Read from the "gps" key of the launch bundle; outside AP mode it alone decides whether the
     * location button is shown.
     */
    private boolean hasGps = false;

    private String deviceName = "";

    /**
     * Holds the command that waits for the clock check; checkDeviceTime sends it only on a full
     * match. Left empty, sendCommand falls to its default branch and does nothing.
     */
    private String pendingCommand = "";

    /**
     * True between a location query and its reply; reply 74 opens the map only while it is set, so
     * a stray location frame opens nothing.
     */
    private boolean awaitingLocation = false;

    /**
     * Limits map launches to one per resume, because repeated location replies would otherwise
     * stack map screens; onResume resets it.
     */
    private int mapLaunchCount = 0;

    /**
     * Keeps the searching dialog to a single appearance, even though every online report calls
     * updateOnlineState.
     */
    private boolean dialogShown = false;

    private TimeErrorDialog timeErrorDialog;

    /**
     * Collects the date and time replies separately; checkDeviceTime compares it with the phone
     * only once its checkFinish reports both parts are in.
     */
    private DeviceDate deviceDate;

    /**
     * Starts as the intent's "content" bundle, is replaced by the feature flags from
     * parseSettings, and gets deviceSN added before being passed to DeviceSettingActivity.
     */
    private Bundle contentBundle;

    /**
     * Set by the first successful reply, after which WORK_SERVER_JOINED events no longer trigger
     * re-queries.
     */
    boolean hasReceivedData = false;

    /**
     * The set-OK toast for replies 26 and 28 appears only while this is 0; sendDateTime resets it
     * to 0.
     */
    private int pendingSetCount = 0;

    /**
     * True from initDeviceState until a complete date/time comparison runs, so that date or time
     * replies arriving at other times don't reopen the check.
     */
    private boolean awaitingTimeCheck = false;

    public static final String TAG = "MyMowerActivity";

    /**
     * For movement commands, AP mode sends at once. Connected non-AP mode sends stop, home and
     * status at once but routes start through the clock check. Otherwise checkLocationPermission
     * is called instead.
     */
    @OnClick({R.id.back_iv, R.id.location_iv, R.id.mower_tv_start, R.id.mower_tv_stop, R.id.mower_tv_home, R.id.setting_iv, R.id.fault_layout, R.id.close_iv, R.id.mower_tv_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // Same logic as the hardware back key in onKeyDown: leaving AP mode needs
                // confirmation, any other case returns RESULT_OK.
                if (UserPreference.getInstance().getISAp()) {
                    showExitApDialog();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.mower_tv_start:
                if (apMode) {
                    sendCommand("start");
                } else if (connected) {
                    // The command is not sent here: initDeviceState's date and time replies lead
                    // to checkDeviceTime, which calls sendCommand(pendingCommand) if the clocks
                    // agree.
                    pendingCommand = "start";
                    initDeviceState();
                } else {
                    checkLocationPermission();
                }
                break;
            case R.id.mower_tv_stop:
                if (apMode) {
                    sendCommand("stop");
                } else if (connected) {
                    sendCommand("stop");
                } else {
                    checkLocationPermission();
                }
                break;
            case R.id.mower_tv_home:
                if (apMode) {
                    sendCommand("home");
                } else if (connected) {
                    sendCommand("home");
                } else {
                    checkLocationPermission();
                }
                break;
            case R.id.location_iv:
                // There is no AP branch here because updateViews hides location_iv in AP mode.
                if (connected) {
                    searchingDialog.show();
                    awaitingLocation = true;
                    DeviceCommander.getInstance().queryLocation(device, this, this);
                } else {
                    checkLocationPermission();
                }
                break;
            case R.id.setting_iv:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                // Null when the launch intent carried no bundle and no settings reply has arrived
                // yet.
                if (contentBundle == null) {
                    contentBundle = new Bundle();
                }
                contentBundle.putString("deviceSN", device.getDeviceSN());
                intent.putExtra("content", contentBundle);
                startActivity(intent);
                break;
            case R.id.fault_layout:
                ActivityNavigator.startActivity(this, HistoryActivity.class);
                break;
            case R.id.close_iv:
                // The banner stays hidden until the next fault or GPS-error reply makes it visible
                // again.
                mFaultLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.mower_tv_status:
                if (apMode) {
                    sendCommand("status");
                } else if (connected) {
                    sendCommand("status");
                } else {
                    checkLocationPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a command word to its DeviceCommander call, passing this activity for the callbacks.
     * Movement commands show settingDialog, which replies 5, 6 or 41 or a timeout close; status
     * shows searchingDialog, which any successful reply closes. Nothing happens if device is null
     * or the word is unknown.
     */
    private void sendCommand(String command) {
        switch (command) {
            case "start":
                if (device != null) {
                    settingDialog.show();
                    DeviceCommander.getInstance().startMowing(device, this, this);
                }
                break;
            case "stop":
                if (device != null) {
                    settingDialog.show();
                    DeviceCommander.getInstance().stopMowing(device, this, this);
                }
                break;
            case "home":
                if (device != null) {
                    settingDialog.show();
                    DeviceCommander.getInstance().goHome(device, this, this);
                }
                break;
            case "status":
                if (device != null) {
                    searchingDialog.show();
                    DeviceCommander.getInstance().queryStatus(device, this, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_mower;
    }

    /**
     * Called from onMessageEvent for each online report. On connect it hides the offline label
     * and, off the main thread, sends info, settings, work data and status queries 200 ms apart.
     * On disconnect it shows the label.
     */
    public void updateOnlineState(boolean connected, String deviceMac) {
        super.onDeviceState(connected, deviceMac);
        if (connected) {
            if (mOnlineTv != null) {
                mOnlineTv.setVisibility(View.GONE);
            }
            if (searchingDialog != null && !dialogShown) {
                searchingDialog.show();
                dialogShown = true;
            }
            // Runs on its own thread because the Thread.sleep pauses between queries would
            // otherwise block the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeviceCommander.getInstance().queryDeviceInfo(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().querySettings(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryWorkData(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryStatus(device, MyMowerActivity.this, null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            if (mOnlineTv != null) {
                mOnlineTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After a WORK_SERVER_JOINED event, re-requests info, settings and status back to back, but
     * only until a first reply has set hasReceivedData.
     */
    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if (event instanceof WorkServerEvent) {
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (device != null && !hasReceivedData) {
                        DeviceCommander.getInstance().queryDeviceInfo(device, MyMowerActivity.this, null);
                        DeviceCommander.getInstance().querySettings(device, MyMowerActivity.this, null);
                        DeviceCommander.getInstance().queryStatus(device, MyMowerActivity.this, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the launch bundle before updateViews, because updateViews uses hasGps and deviceName.
     * deviceName falls back to the my_mower string when the key is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBundle = getIntent().getBundleExtra("content");
        if (contentBundle != null) {
            hasGps = contentBundle.getBoolean("gps", false);
            deviceName = contentBundle.getString("deviceName", getString(R.string.my_mower));
        }
        updateViews();
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String msg) {
                // Incoming messages are only shown between onResume and onPause, the span in which
                // enabled is true.
                if (enabled) {
                    showMessageDialog(title, msg);
                }
            }
        });
        timeErrorDialog = new TimeErrorDialog(this);
        timeErrorDialog.setOptionListener(new TimeErrorDialog.OptionListener() {
            @Override
            public void onOptionSelected(int index) {
                // Option 0 opens the phone's date and time settings screen; any other option
                // writes the phone's current clock to the mower.
                if (index == 0) {
                    ActivityNavigator.startActivity(MyMowerActivity.this, SystemDateAndTimeActivity.class);
                } else {
                    sendDateTime();
                }
            }
        });
        deviceDate = new DeviceDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks on these two fields elsewhere in the class let callbacks after
        // destruction skip them.
        searchingDialog = null;
        mDevicePowerProgress = null;
    }

    /**
     * Returns true after handling back so the default back behaviour does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreference.getInstance().getISAp()) {
                showExitApDialog();
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On confirm, finishes with RESULT_OK and clears the stored AP flag, so later screens read
     * non-AP mode.
     */
    private void showExitApDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.sure_exit_ap));
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                setResult(RESULT_OK);
                MyMowerActivity.this.finish();
                UserPreference.getInstance().saveIsAp(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Frame layout as used here: data[3] is the frame type (0x00 reply, 32 online report) and
     * data[4] the command code, with the payload taken by PacketDispatcher. Negative case labels
     * are codes of 0x80 and above read as signed bytes; for example, -3 is 0xFD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        String mac = PacketDispatcher.getMac(data);
        // In AP mode currentMac keeps the value it already holds, so the MAC filter below compares
        // against that value instead of the frame's.
        if (!apMode) {
            currentMac = mac;
        }
        if (data == null) {
            return;
        }
        // Frames from any mower other than the one shown are dropped.
        if (!currentMac.equals(device.getDeviceMac())) {
            return;
        }
        if (!PacketDispatcher.isValid(data)) {
            return;
        }
        // Any valid reply closes the searching dialog. The early returns inside this switch leave
        // the whole method, which is harmless because the online-report block needs data[3] to be
        // 32.
        if (data[3] == 0x00) {
            if (searchingDialog != null) {
                searchingDialog.dismiss();
            }
            hasReceivedData = true;
            byte[] content = PacketDispatcher.getPayload(data);
            int cmdCode = data[4];
            switch (cmdCode) {
                // A GPS error reuses the fault banner to show gps_err and ends the wait for a
                // location.
                case -115:
                    mFaultLayout.setVisibility(View.VISIBLE);
                    mFaultTv.setText(gpsString);
                    awaitingLocation = false;
                    break;
                case -3:
                    parseSettings(content);
                    break;
                // These acknowledgements close the progress dialog opened by sendCommand for a
                // movement command.
                case 5:
                case 6:
                case 41:
                    settingDialog.dismiss();
                    break;
                case -126:
                    parseFault(content);
                    break;
                case -124:
                    parseWorkMode(content);
                    break;
                case 74:
                    searchingDialog.dismiss();
                    if (awaitingLocation) {
                        parseLocation(content);
                        awaitingLocation = false;
                    }
                    break;
                // Needs exactly 6 payload bytes; byte 3 goes to the power ring as is. For example,
                // 0x4B sets progress 75, and bytes 0x80 and above arrive negative.
                case -125:
                    if (content == null || content.length != 6) {
                        return;
                    }
                    byte pwrLevelByte = content[3];
                    if (mDevicePowerProgress != null) {
                        mDevicePowerProgress.setProgress(pwrLevelByte);
                    }
                    break;
                // Needs exactly 1 payload byte used as an index into mWorkModel. With 4 entries,
                // bytes 0 to 3 are shown, while 4 or a negative byte is dropped.
                case 78:
                    if (content == null || content.length != 1) {
                        return;
                    }
                    byte curCmdByte = content[0];
                    if (curCmdByte < 0 || curCmdByte > mWorkModel.length - 1) {
                        return;
                    }
                    if (mDevicePowerProgress != null) {
                        mDevicePowerProgress.setCurrentCommand(mWorkModel[curCmdByte]);
                    }
                    break;
                // Both codes carry the same one-byte state, handled by parseChargingState.
                case 48:
                case -127:
                    parseChargingState(content);
                    break;
                case 24:
                    parseHealth(content, true);
                    break;
                case 27:
                    parseTime(content, true);
                    break;
                case 25:
                    if (content != null) {
                        parseDate(content, true);
                    }
                    break;
                // Replies to the date and time writes from sendDateTime.
                case 26:
                case 28:
                    if (pendingSetCount == 0) {
                        ToastUtils.showToast(this, R.string.set_ok);
                    }
                    break;
                default:
                    break;
            }
        }
        // online state report
        if (data[3] == 32) {
            // Codes 1 and 2 carry an online flag in payload byte 0, where 1 means online and any
            // other value means offline. connected is updated first so that later clicks take the
            // right branch.
            int cmdCode = data[4];
            if (cmdCode == 1 || cmdCode == 2) {
                boolean isOnline = (1 == PacketDispatcher.getPayload(data)[0]);
                connected = isOnline;
                updateOnlineState(isOnline, mac);
            }
        }
    }

    /**
     * Runs on the main thread, like onMessageEvent, so deviceDate is reset and awaitingTimeCheck
     * set before either reply can be handled, even though the queries go out first.
     */
    private void initDeviceState() {
        DeviceCommander.getInstance().queryDate(device, this, this);
        DeviceCommander.getInstance().queryTime(device, this, this);
        deviceDate.init();
        awaitingTimeCheck = true;
    }

    /**
     * Shows the default title first and replaces it only when a non-empty deviceName was supplied;
     * the power ring starts at 0 until a power reply arrives.
     */
    private void updateViews() {
        if (mDevicePowerProgress != null) {
            mDevicePowerProgress.setProgress(0);
        }
        mTitleTv.setText(R.string.my_mower);
        if (!TextUtils.isEmpty(deviceName)) {
            mTitleTv.setText(deviceName);
        }
        // This is an assignment, not a comparison. apMode is refreshed from the stored flag, and AP
        // mode always hides the location button.
        if (apMode = UserPreference.getInstance().getISAp()) {
            mLocationView.setVisibility(View.GONE);
        } else if (hasGps) {
            mLocationView.setVisibility(View.VISIBLE);
        } else {
            mLocationView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the health bytes cached on device when the screen resumes, without writing them back
     * to the database.
     */
    private void refreshHealth() {
        if (device != null) {
            parseHealth(device.getHealth(), false);
        }
    }

    /**
     * Expects exactly 5 bytes: bytes 0-1 give work hours and bytes 3-4 give charge cycles, while
     * byte 2 is not read. Any other length leaves the views unchanged.
     */
    private void parseHealth(byte[] content, boolean isSave) {
        if (content == null || content.length != 5) {
            return;
        }
        int workHours = BitUtils.bytesToInt(Arrays.copyOfRange(content, 0, 2));
        int chargingCycles = BitUtils.bytesToInt(Arrays.copyOfRange(content, 3, 5));
        if (mTvAcotDes != null) {
            mTvAcotTimes.setText(workHours + getString(R.string.hours));
        }
        if (mTvChargingCyclesTimes != null) {
            mTvChargingCyclesTimes.setText(chargingCycles + getString(R.string.times));
        }
        if (isSave) {
            try {
                // Only live replies (isSave true) persist the raw bytes to the "health" column; a
                // database failure is printed, and the views are already updated.
                updateBuilder.updateColumnValue("health", content);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One fault byte selects the message. Values outside 0 to 0x1C, or past the end of errors,
     * fall back to entry 0; for example, 0x1D and any negative byte show errors[0].
     */
    private void parseFault(byte[] content) {
        if (content == null || content.length != 1) {
            return;
        }
        byte index = content[0];
        if (index < (byte) 0x00 || index > (byte) 0x1C || index >= errors.length) {
            index = (byte) 0x00;
        }
        String errInfo = errors[index];
        if (mFaultLayout != null && mFaultTv != null) {
            mFaultLayout.setVisibility(View.VISIBLE);
            mFaultTv.setText(errInfo);
        }
    }

    /**
     * Expects 2 bytes, hour then minute. A date reply and a time reply both call checkDeviceTime,
     * which waits until deviceDate has both parts.
     */
    private void parseTime(byte[] content, boolean isSave) {
        if (content == null || content.length != 2) {
            return;
        }
        byte hour = content[0];
        byte minute = content[1];
        deviceDate.setHour(hour);
        deviceDate.setMinute(minute);
        if (awaitingTimeCheck) {
            checkDeviceTime();
        }
    }

    /**
     * Expects 4 bytes: a two-byte year, then month and day.
     */
    private void parseDate(byte[] content, boolean isSave) {
        if (content == null || content.length != 4) {
            return;
        }
        byte[] yearBytes = Arrays.copyOfRange(content, 0, 2);
        int year = BitUtils.bytesToInt(yearBytes);
        byte month = content[2];
        byte day = content[3];
        Log.e(TAG, year + "-----" + month + "------" + day);
        deviceDate.setYear(year);
        deviceDate.setMonth(month);
        deviceDate.setDay(day);
        if (awaitingTimeCheck) {
            checkDeviceTime();
        }
    }

    /**
     * Writes the phone's current local date and time to the mower. The year keeps bytes 2 and 3 of
     * intToBytes's result, and the month adds 1 because Calendar.MONTH counts from 0, so March is
     * sent as 3.
     */
    private void sendDateTime() {
        pendingSetCount = 0;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        byte[] yearBytes = BitUtils.intToBytes(year);
        byte[] yearArr = Arrays.copyOfRange(yearBytes, 2, 4);
        byte[] monthArr = new byte[]{(byte) month};
        byte[] dayArr = new byte[]{(byte) day};
        byte[] dateArr = new byte[4];
        System.arraycopy(yearArr, 0, dateArr, 0, 2);
        dateArr[2] = monthArr[0];
        dateArr[3] = dayArr[0];
        DeviceCommander.getInstance().setDate(device, this, this, yearArr, monthArr, dayArr);
        byte hourByte = (byte) hour;
        byte minuteByte = (byte) minute;
        byte[] timeArr = new byte[]{hourByte, minuteByte};
        DeviceCommander.getInstance().setTime(device, this, this, timeArr);
    }

    /**
     * Compares year, month, day and hour in that order; the first mismatch shows TimeErrorDialog
     * and stops. Minutes are then compared within the same hour: for example, phone 14:05 and
     * mower 14:14 are 9 apart and pass, while 14:15 is 10 apart and fails. Phone 14:59 against
     * mower 15:00 fails at the hour check even though they are only a minute apart.
     */
    private void checkDeviceTime() {
        Log.e(TAG, deviceDate.toString());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int phoneTime = hour * 60 + minute;
        // The flag is cleared only once both replies are in, so the first of the two replies does
        // not end the wait.
        if (deviceDate.checkFinish()) {
            awaitingTimeCheck = false;
            if (year != deviceDate.getYear()) {
                // Checking isShowing keeps repeated checks from stacking dialogs.
                if (timeErrorDialog != null && !timeErrorDialog.isShowing()) {
                    timeErrorDialog.show();
                }
                return;
            }
            if (month != deviceDate.getMonth()) {
                if (timeErrorDialog != null && !timeErrorDialog.isShowing()) {
                    timeErrorDialog.show();
                }
                return;
            }
            if (day != deviceDate.getDay()) {
                if (timeErrorDialog != null && !timeErrorDialog.isShowing()) {
                    timeErrorDialog.show();
                }
                return;
            }
            if (hour != deviceDate.getHour()) {
                if (timeErrorDialog != null && !timeErrorDialog.isShowing()) {
                    timeErrorDialog.show();
                }
                return;
            }
            int deviceTime = deviceDate.getHour() * 60 + deviceDate.getMinute();
            int minutesApart = Math.abs(deviceTime - phoneTime);
            if (minutesApart >= 10) {
                if (timeErrorDialog != null && !timeErrorDialog.isShowing()) {
                    timeErrorDialog.show();
                }
                return;
            }
            // Only reached when every field matches, so a held "start" never goes out against a
            // mower with a wrong clock.
            sendCommand(pendingCommand);
        }
    }

    /**
     * Expects 10 bytes: a latitude sign byte (1 means negative), 3 latitude bytes, a longitude
     * sign byte, 3 longitude bytes, then 2 bytes passed to the map as "content". Magnitudes are
     * divided by 10000, so 1234567 becomes 123.4567.
     */
    private void parseLocation(byte[] body) {
        if (body == null || body.length != 10) {
            return;
        }
        int latitudeNegative = body[0];
        int latitude = BitUtils.bytesToInt(Arrays.copyOfRange(body, 1, 4));
        int longitudeNegative = body[4];
        int longitude = BitUtils.bytesToInt(Arrays.copyOfRange(body, 5, 8));
        int mapContent = BitUtils.bytesToInt(Arrays.copyOfRange(body, 8, 10));
        if (latitudeNegative == 1) {
            latitude = -latitude;
        }
        if (longitudeNegative == 1) {
            longitude = -longitude;
        }
        double longitudeActual = longitude;
        longitudeActual = longitudeActual / 10000;
        double latitudeActual = latitude;
        latitudeActual = latitudeActual / 10000;
        Intent intent = new Intent(this, DeviceMapsActivity.class);
        intent.putExtra("longitude", longitudeActual);
        intent.putExtra("latitude", latitudeActual);
        intent.putExtra("content", mapContent);
        // Opens the map only for the first location reply since the last resume.
        if (mapLaunchCount == 0) {
            startActivity(intent);
            mapLaunchCount++;
        }
        Log.e(TAG, longitudeActual + "    " + latitudeActual);
    }

    /**
     * Expects 2 bytes; only the first is used, as an index into mWorkModel, like reply 78 but with
     * a longer frame.
     */
    private void parseWorkMode(byte[] content) {
        if (content == null || content.length != 2) {
            return;
        }
        byte curCmdByte = content[0];
        if (curCmdByte < 0 || curCmdByte > mWorkModel.length - 1) {
            return;
        }
        if (mDevicePowerProgress != null) {
            mDevicePowerProgress.setCurrentCommand(mWorkModel[curCmdByte]);
        }
    }

    /**
     * Records the read flag as soon as the dialog is shown, not when it is dismissed.
     */
    protected void showMessageDialog(String msgTitle, String msgContent) {
        MessageDialog dialog = new MessageDialog(this, msgTitle, msgContent);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    /**
     * Expects a single state byte; a frame of any other length is ignored.
     */
    private void parseChargingState(byte[] content) {
        if (content == null || content.length != 1) {
            return;
        }
        byte chargingState = content[0];
        if (mIvCharging != null && mTroubleTv != null) {
            // State 11 shows the charging icon. Other states show text, but only when the state
            // indexes into deviceStates; otherwise the previous text stays.
            if (chargingState == 11) {
                mIvCharging.setVisibility(View.VISIBLE);
                mTroubleTv.setVisibility(View.INVISIBLE);
            } else {
                mIvCharging.setVisibility(View.INVISIBLE);
                mTroubleTv.setVisibility(View.VISIBLE);
                if (chargingState >= 0 && chargingState < deviceStates.length) {
                    mTroubleTv.setText(deviceStates[chargingState]);
                }
            }
        }
    }

    /**
     * Expects 3 bytes: a language byte (0x01 or 0x02 sets "language" true) and two feature-bit
     * bytes read with BitUtils.getBit. "boundary" is stored as the inverse of the perimeter-wire
     * bit. The new bundle replaces contentBundle, which has no effect on the launch values because
     * onCreate has already read them.
     */
    private void parseSettings(byte[] content) {
        if (content == null || content.length != 3) {
            return;
        }
        byte languageByte = content[0];
        byte featureBits = content[1];
        byte featureBits2 = content[2];
        Log.e(TAG, HexUtils.toHexString(content, "-"));
        boolean isUltrasonic = BitUtils.getBit(featureBits, 3);
        boolean isPerimeterwire = BitUtils.getBit(featureBits, 6);
        boolean isChinese = languageByte == 0x01 || languageByte == 0x02;
        boolean isLearningArea = BitUtils.getBit(featureBits2, 0);
        boolean isFixedLine = BitUtils.getBit(featureBits, 7);
        boolean isRain = BitUtils.getBit(featureBits, 4);
        boolean isLedRing = BitUtils.getBit(featureBits2, 2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ultrasonic", isUltrasonic);
        bundle.putBoolean("boundary", !isPerimeterwire);
        bundle.putBoolean("language", isChinese);
        bundle.putBoolean("area", isLearningArea);
        bundle.putBoolean("width", isFixedLine);
        bundle.putBoolean("rain", isRain);
        bundle.putBoolean("led", isLedRing);
        contentBundle = bundle;
    }

    @Override
    public void onResponse(boolean success, byte[] frame) {
        super.onResponse(success, frame);
    }

    /**
     * The UI work is posted with runOnUiThread because dialogs and toasts belong on the main
     * thread, and it is skipped unless the screen is resumed.
     */
    @Override
    public void onTimeout() {
        super.onTimeout();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(MyMowerActivity.this);
                    if (settingDialog != null && settingDialog.isShowing()) {
                        settingDialog.dismiss();
                    }
                    if (searchingDialog != null && searchingDialog.isShowing()) {
                        searchingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onDeviceData(byte[] content) {
        super.onDeviceData(content);
    }

    /**
     * Stops message pop-ups and EventBus delivery so a hidden screen no longer handles frames.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.enabled = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters; a pause without a stop gets no onStart to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each resume allows one more map launch and drops any location wait left from before the
        // pause.
        mapLaunchCount = 0;
        this.enabled = true;
        awaitingLocation = false;
        refreshHealth();
        // In AP mode the full query sequence runs on every resume; otherwise it waits for an
        // online report to reach updateOnlineState.
        if (apMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeviceCommander.getInstance().queryDeviceInfo(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().querySettings(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryWorkData(device, MyMowerActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryStatus(device, MyMowerActivity.this, null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        mSettingIv.setVisibility(View.VISIBLE);
    }

    /**
     * onResume checks isRegistered before registering, which keeps EventBus from raising its
     * already-registered error after this call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
