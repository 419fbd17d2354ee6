/*
 * Drives the mower Wi-Fi setup screen. onCreate starts the device connection with the Wi-Fi extras
 * and a 100-second countdown. A state packet reporting a connection, delivered through EventBus,
 * shows success and registers the device. A disconnect, a foreign MAC or the timer running out
 * shows failure. The connectSucceeded flag ties these paths together: it is set on the first
 * success, and from then on showConnectResult ignores failure reports. After success the user may
 * name the mower; renameDevice sends the name and opens MainActivity. The enabled flag, true only
 * between onResume and onPause, gates server notice dialogs.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.CircleProgress;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import app.dialog.MessageDialog;
import app.helper.ActivityNavigator;
import app.helper.HexUtils;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import app.manager.ActivityStack;

import command.DeviceCommander;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import packet.PacketDispatcher;

public class DeviceConnectActivity extends ConnectDeviceActivity {

    public static final String TAG = "DeviceConnectActivity";

    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    @BindView(R.id.progress_layout)
    LinearLayout mProgressLayout;

    @BindView(R.id.connect_failed_layout)
    LinearLayout mConnectFailedLayout;

    @BindView(R.id.mower_name_et)
    ClearEditText mMowerNameEt;

    @BindView(R.id.success_layout)
    LinearLayout mSuccessLayout;

    @BindView(R.id.wifi_setting_tv)
    TextView mWifiSettingTv;

    /**
     * These defaults survive only when the intent carries no ssid; wifiPassword is overwritten by
     * the extra whenever an intent exists.
     */
    private String wifiSsid = "1234";
    private String wifiPassword = "1234";
    private String deviceMac;
    /**
     * While true, connection packets never count as success.
     */
    private boolean skipSuccess = false;
    /**
     * Set when the first connected packet arrives; afterwards failure reports are ignored and no
     * second success is shown.
     */
    private boolean connectSucceeded = false;
    /**
     * 100 * 1000 = 100000 ms, ticked once per second.
     */
    int timeoutMillis = 100 * 1000;
    CountDownTimer countDownTimer = new CountDownTimer(timeoutMillis, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Progress shows elapsed whole seconds: at millisUntilFinished 97000, (100000 - 97000)
            // / 1000 = 3.
            int seconds = (int) ((timeoutMillis - millisUntilFinished) / 1000);
            if (mCircleProgress != null)
                mCircleProgress.setProgress(seconds);
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "finish-------------");
            // Running out of time counts as failure unless setup already succeeded, which
            // showConnectResult checks.
            showConnectResult(false);
            cancel();
        }
    };

    @OnClick({R.id.back_iv, R.id.try_again_tv, R.id.config_bt, R.id.wifi_setting_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back_iv:
                finish();
                break;
            case R.id.try_again_tv:
                // Try again restarts the flow at ScanCodeActivity and closes this screen.
                ActivityNavigator.startActivity(DeviceConnectActivity.this, ScanCodeActivity.class);
                finish();
                break;
            case R.id.config_bt:
                renameDevice();
                break;
            case R.id.wifi_setting_tv:
                ActivityNavigator.startActivity(DeviceConnectActivity.this, WifiSettingActivity.class);
                break;
        }
    }

    private void showConnectResult(boolean isSuccess) {
        // Once setup has succeeded, a later disconnect (the mower moving to the home Wi-Fi) is no
        // failure.
        if (!isSuccess && connectSucceeded) {
            return;
        }
        // The progress layout hides on both outcomes; only the result layout shown differs.
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
        if (!isSuccess) {
            if (mConnectFailedLayout != null)
                mConnectFailedLayout.setVisibility(View.VISIBLE);
        } else {
            if (mSuccessLayout != null)
                mSuccessLayout.setVisibility(View.VISIBLE);
            // On success the device is registered, with the saved PIN as its serial and share set
            // to false. The request uses ID 0 and passes this activity as the first argument, the
            // same value onDestroy gives to cancelRequest.
            Map<String, String> map = new HashMap<>();
            map.put("deviceSN", UserPreference.getInstance().getPin());
            map.put("share", "false");
            HttpApi.sendRequest(this, DeviceConnectActivity.this, 0, "https://mower.example/api/device/addDevice", map, 0, new ResponseCallback() {
                @Override
                public void onSuccess(String result, int reqID) {

                }

                @Override
                public void onError(String error, int id) {

                }
            });
        }
    }

    private void renameDevice() {
        // The name is at most 16 characters because of the LengthFilter set in onCreate.
        String mowerName = mMowerNameEt.getText().toString();
        // With a name, MainActivity opens only after the server answers with success true. An
        // empty name skips the request and opens MainActivity directly, without the type extra.
        if (!TextUtils.isEmpty(mowerName)) {
            Map<String, String> map = new HashMap<>();
            map.put("deviceName", mowerName);
            map.put("deviceSN", UserPreference.getInstance().getPin());
            HttpApi.sendRequest(this, DeviceConnectActivity.this, 1, "https://mower.example/api/device/updateDeviceName", map, 0, new ResponseCallback() {
                @Override
                public void onSuccess(String result, int reqID) {
                    try {
                        Log.e(TAG, "result-------" + result);
                        // A reply that is not JSON or lacks the success key throws JSONException,
                        // which is only logged, so the screen stays open.
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            ActivityNavigator.startActivityWithExtra(DeviceConnectActivity.this, MainActivity.class, "type", 1);
                            ActivityStack.getInstance().finishActivity(MainActivity.class);
                            DeviceConnectActivity.this.finish();
                        } else {
                            ToastUtils.showToastMessage(DeviceConnectActivity.this, DeviceConnectActivity.this.getString(R.string.set_device_name_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int id) {
                    Log.e(TAG, "error-----------");
                    ToastUtils.showToast(DeviceConnectActivity.this, R.string.net_error);
                }
            });
        } else {
            ActivityNavigator.startActivity(DeviceConnectActivity.this, MainActivity.class);
            ActivityStack.getInstance().finishActivity(MainActivity.class);
            DeviceConnectActivity.this.finish();
        }
    }

    /**
     * Increments only while it is 0, so it goes from 0 to 1 once and later connected packets are
     * skipped.
     */
    int successCount = 0;

    @Override
    public void onDataReceived(boolean isUdp, byte[] data) {
        super.onDataReceived(isUdp, data);
    }

    @Override
    public void onConnectStatus(boolean isDeviceConnected, String deviceMac) {
        // Before setup succeeds, a disconnect, or a connect from a MAC other than the saved one,
        // counts as failure and stops the timer.
        if (!isDeviceConnected) {
            Log.e(TAG, "onE--------------------" + isDeviceConnected + deviceMac + "==========" + this.deviceMac);
            showConnectResult(false);
            countDownTimer.cancel();
        } else {
            // Both sides are uppercased so that case differences in the MAC text do not fail the
            // match; the comparison is against the saved preference MAC, not the field.
            if (!deviceMac.toUpperCase().equals(UserPreference.getInstance().getMac().toUpperCase())) {
                Log.e(TAG, "onE--------------------" + deviceMac + "==========" + this.deviceMac);
                showConnectResult(false);
                countDownTimer.cancel();
            } else {
                this.deviceMac = deviceMac;
                if (!connectSucceeded) Log.e(TAG, "sdk---------------------success");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        // EventBus delivers this on the main thread; null or empty arrays are dropped before any
        // index is read.
        if (data == null || data.length <= 0) return;
        Log.e(TAG, HexUtils.toHexString(data, "-"));
        // Validity is checked before bytes 3 and 4 are read; only packets whose byte 3 is 0x20 are
        // handled, and byte 4 picks the case.
        if (!PacketDispatcher.isValid(data)) return;
        if (data[3] == 0x20) {
            byte[] payloadBytes = PacketDispatcher.getPayload(data);
            String deviceMac = PacketDispatcher.getMac(data);
            // 0x01/0x02 carry the connection state, 0x03 the online state
            switch (data[4]) {
                case 0x01:
                case 0x02:
                    // The inherited connected field is updated on every 0x01/0x02 report, whether
                    // or not it counts as success.
                    connected = payloadBytes[0] == 0x01;
                    // Trace: the first packet with payload byte 0x01 finds successCount 0, shows
                    // success, stops the timer, sets the flag and raises the count to 1. A repeat
                    // packet fails successCount == 0 and changes nothing more.
                    if (connected && successCount == 0 && !skipSuccess) {
                        if (!connectSucceeded) {
                            showConnectResult(true);
                            // Cancelling here keeps onFinish from reporting a timeout after
                            // success.
                            countDownTimer.cancel();
                            connectSucceeded = true;
                        }
                        successCount++;
                    }
                    break;
                case 0x03:
                    if (payloadBytes[0] == 0x01) {
                        deviceOnline = true;
                        DeviceDao dao = new DeviceDao();
                        dao.setDeviceMac(deviceMac);
                        dao.setOnlie(true);
                        // sendOnline is set false in onCreate, so on this screen the online notice
                        // goes out only if sendOnline is later set true.
                        if (sendOnline)
                            DeviceCommander.getInstance().notifyOnline(dao, this, null);
                    }
                    break;
            }
        }
    }

    protected void showNoticeDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        // The notice is marked read as soon as the dialog is shown.
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCircleProgress.setProgress(0);
        mTitleTextTv.setText(R.string.connect_device);
        // startConnect and the timer run only when an intent exists; the MAC below is read in
        // either case.
        if (getIntent() != null) {
            wifiPassword = getIntent().getStringExtra("wifiPassword");
            String ssid = getIntent().getStringExtra("wifi_ssid");
            String bssid = getIntent().getStringExtra("wifi_bssid");
            if (!TextUtils.isEmpty(ssid)) {
                this.wifiSsid = ssid;
            }
            Log.e(TAG, this.wifiSsid + "-----" + bssid);
            // startConnect receives the raw ssid extra, which may be empty, while wifiSsid keeps
            // its default in that case.
            startConnect(ssid, bssid, wifiPassword);
            mCircleProgress.setProgress(0);
            countDownTimer.start();
        }
        // The uppercased saved MAC is the one onResume and onEvent put into their status requests.
        this.deviceMac = UserPreference.getInstance().getMac().toUpperCase();
        mMowerNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        sendOnline = false;
        mWifiSettingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showNoticeDialog(title, message);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks and onFinish from touching the UI after destruction,
        // and pending requests tagged with this activity are cancelled.
        countDownTimer.cancel();
        HttpApi.cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
        DeviceDao dao = new DeviceDao();
        dao.setDeviceMac(deviceMac);
        dao.setOnlie(true);
        // Each resume asks for the status of the saved MAC again.
        DeviceCommander.getInstance().requestDeviceStatus(dao, this, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(DeviceConnectActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in onStop as registered in onStart, so a pause and resume without a stop
        // keeps the packets coming.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_connect;
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only a WorkServerEvent with the joined code acts here: it repeats the status request.
        if (event instanceof WorkServerEvent) {
            WorkServerEvent workServerEvent = (WorkServerEvent) event;
            switch (workServerEvent.getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    Log.e(TAG, "join---------------");
                    DeviceDao dao = new DeviceDao();
                    dao.setDeviceMac(deviceMac);
                    dao.setOnlie(true);
                    DeviceCommander.getInstance().requestDeviceStatus(dao, this, null);
                    break;
            }
        }
    }
}
