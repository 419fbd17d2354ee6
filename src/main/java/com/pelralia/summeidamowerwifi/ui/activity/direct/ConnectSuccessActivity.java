/*
 * Runs the PIN check after the phone joins the device's access point: it asks the device for its
 * PIN and PUK, waits for the replies on the event bus, and lets the user go on only when the typed
 * code matches. onCreate shows the searching dialog and queues two handler messages. The first
 * binds the communication service and sends the requests after 8 s. The second gives up after 50 s
 * unless some reply has arrived. onMessageEvent stores each reply in a field and through the
 * inherited updateBuilder, and the connect button compares input with the stored PIN, switching to
 * a PUK dialog after five failures.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity1;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.MyMowerActivity;

import app.net.link.CommandDispatcher;

import command.DeviceCommander;

import app.dialog.PinInputDialog;

import java.sql.SQLException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import packet.PacketDispatcher;

import app.helper.HexUtils;
import app.helper.ToastUtils;

/**
 * Passed as the CommandListener to every DeviceCommander request in this class; the PIN and PUK
 * replies themselves are handled in onMessageEvent.
 */
public class ConnectSuccessActivity extends CommunicationActivity1 implements CommandDispatcher.CommandListener {
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    /**
     * Set by any non-null byte[] event, valid or not; the 50 s message only closes the screen
     * while this is still false.
     */
    private boolean responseReceived;
    /**
     * True once the PIN or PUK check succeeds; onDestroy resets the AP flag and the dialog
     * reference only when this is false.
     */
    private boolean pinVerified;
    public static final String TAG = "ConnectSuccessActivity";
    @BindView(R.id.pin_et)
    EditText mPinEt;

    @BindView(R.id.connect_pin_tv)
    TextView mConnectPinTv;
    @BindColor(R.color.white_50)
    int mWhite50;
    /**
     * Counts failed attempts, including input of the wrong length or that does not parse; it is
     * not reset here, so after the fifth failure every click goes to the PUK dialog.
     */
    private int pinErrorCount = 0;
    @BindView(R.id.mac_address_tv)
    TextView mMacTv;
    /**
     * -1 means no PIN reply yet; the connect button refuses to check input until savePin stores a
     * value.
     */
    private int connectPin = -1;

    /**
     * Stays -1 until a PUK reply arrives; handed to the PUK dialog as the value to compare
     * against.
     */
    private int puk = -1;
    @BindView(R.id.mac_layout)
    LinearLayout mMacLayout;

    /**
     * Built in a field initializer, so it takes the looper of the thread that constructs the
     * activity; onDestroy removes all its pending messages so neither delayed step runs after the
     * screen is gone.
     */
    private Handler timeoutHandler = new ConnectHandler();

    class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 8 s after onCreate: binds the communication service, then issues the PIN
                // request followed by the PUK request; the same two requests are also sent on
                // WORK_SERVER_JOINED.
                case 0x0001:
                    bindCommunicationService();
                    DeviceCommander.getInstance().requestPin(device, ConnectSuccessActivity.this, null);
                    DeviceCommander.getInstance().requestPuk(device, ConnectSuccessActivity.this, null);
                    break;

                //50秒后
                case 0x0002:
                    // A single reply of any kind skips the failure path, which toasts, sets the AP
                    // flag to false, dismisses the searching dialog and closes the screen.
                    if (!responseReceived) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ConnectSuccessActivity.this, R.string.failed_connected);
                                UserPreference.getInstance().saveIsAp(false);
                                if (null != searchingDialog && searchingDialog.isShowing()) {
                                    searchingDialog.dismiss();
                                }
                                finish();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Enabled state and background move together: plain white when enabled, the bound white_50
     * color when disabled.
     */
    private void updateConnectButton(boolean enable) {
        if (enable) {
            mConnectPinTv.setBackgroundColor(Color.WHITE);
        } else {
            mConnectPinTv.setBackgroundColor(mWhite50);
        }
        mConnectPinTv.setEnabled(enable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_success;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to launch MyMowerActivity, so a RESULT_OK from that
        // screen closes this one too.
        if (requestCode == 0x01 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDeviceEvent(BaseEvent event) {
        //对event进行判断
        super.onDeviceEvent(event);
        // When the work server reports joined and a device is set, the PIN and PUK requests go out
        // again, apart from the 8 s timer.
        if (event instanceof WorkServerEvent) {
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (device != null) {
                        DeviceCommander.getInstance().requestPin(device, this, null);
                        DeviceCommander.getInstance().requestPuk(device, this, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts disabled; the watcher below enables the button once the field holds at least one
        // character and disables it when emptied.
        updateConnectButton(false);
        mTitleTextTv.setText(R.string.local_model);
        mPinEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    updateConnectButton(true);
                } else {
                    updateConnectButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (device == null) {
            Log.e(TAG, "null--------");
        }
        // Made non-cancelable so the user cannot close it before a reply or the 50 s timeout.
        if (null != searchingDialog) {
            searchingDialog.show();
            searchingDialog.setCancelable(false);
        }
        // Request at 8 s and failure check at 50 s, which gives the device 42 s to answer the
        // first request.
        timeoutHandler.sendEmptyMessageDelayed(0x0001, 8000);
        //50秒等待时间
        timeoutHandler.sendEmptyMessageDelayed(0x0002, 50000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeCallbacksAndMessages(null);
        // Leaving without a verified PIN saves the AP flag as false and drops the dialog
        // reference.
        if (!pinVerified) {
            UserPreference.getInstance().saveIsAp(false);
            searchingDialog = null;
        }

    }

    /**
     * Delivered on the main thread, and only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        Log.e(TAG, "data---" + HexUtils.toHexString(data, "-"));
        if (data == null) {
            return;
        }
        // Set before validation, so even a packet that fails isValid stops the 50 s timeout from
        // closing the screen.
        responseReceived = true;
        if (PacketDispatcher.isValid(data)) {
            // Only packets whose byte 3 is zero are handled; others are dropped without notice.
            if (data[3] == 0) {
                byte[] payload = PacketDispatcher.getPayload(data);
                // byte 4 holds the command id: 3 = PIN, 49 = PUK
                byte command = data[4];
                if (command == 3) {
                    savePin(payload);
                    if (null != searchingDialog && searchingDialog.isShowing()) {
                        searchingDialog.dismiss();
                    }
                    if (null != mMacLayout && null != mMacTv) {
                        mMacLayout.setVisibility(View.VISIBLE);
                        // The MAC is read from the full packet, not from the payload.
                        mMacTv.setText(getMacAddress(data));
                    }
                } else if (command == 49) {
                    if (null != searchingDialog && searchingDialog.isShowing()) {
                        searchingDialog.dismiss();
                    }
                    savePuk(payload);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so packets that arrive while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back_iv, R.id.connect_pin_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.connect_pin_tv:
                // Without a PIN reply the attempt is refused and not counted as a failure.
                if (connectPin < 0) {
                    ToastUtils.showToastMessage(this, getString(R.string.failed_connected));
                    return;
                }
                // Checked before the typed value, so after five failures the field is ignored and
                // the PUK dialog decides.
                if (pinErrorCount >= 5) {
                    PinInputDialog dialog = new PinInputDialog(this, this);
                    dialog.setPuk(true);
                    dialog.setSavedPin(puk);
                    dialog.setCallback(new PinInputDialog.Callback() {
                        @Override
                        public void onPinCorrect() {
                            UserPreference.getInstance().saveIsAp(true);
                            pinVerified = true;
                            // After a correct PUK the device PIN is overwritten with a fixed
                            // value, and the success path then matches that of a PIN match.
                            DeviceCommander.getInstance().setPin(device, "0000", ConnectSuccessActivity.this, null);
                            ToastUtils.showToast(ConnectSuccessActivity.this, R.string.pin_reset);
                            Intent intent = new Intent(ConnectSuccessActivity.this, MyMowerActivity.class);
                            startActivityForResult(intent, 1);
                            dialog.dismiss();
                        }

                        @Override
                        public void onPinSet() {

                        }
                    });
                    dialog.show();
                    return;
                }
                // Exactly four characters are needed; for example 0042 parses to 42 and matches a
                // connectPin of 42, while 42 alone fails the length check and counts as a failure.
                if (getEditTextString(mPinEt).length() == 4) {
                    try {
                        int pin = Integer.parseInt(mPinEt.getText().toString());
                        if (pin == connectPin) {
                            ToastUtils.showToastMessage(this, getString(R.string.connect_success));
                            Intent intent = new Intent(this, MyMowerActivity.class);
                            UserPreference.getInstance().saveIsAp(true);
                            startActivityForResult(intent, 1);
                            pinVerified = true;
                        } else {
                            ToastUtils.showToastMessage(this, getString(R.string.pin_input_error));
                            pinErrorCount++;
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastMessage(this, getString(R.string.pin_input_error));
                        pinErrorCount++;
                    }
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.pin_input_error));
                    pinErrorCount++;
                }
                break;
        }
    }

    @Override
    public void onResponse(boolean success, byte[] data) {

    }

    /**
     * Takes the six bytes at indices 5 through 10 and joins them as hex with ':' between them.
     */
    public String getMacAddress(byte[] data) {
        return HexUtils.toHexString(Arrays.copyOfRange(data, 5, 11), ":");
    }

    /**
     * Joins the decimal text of the first four bytes and parses it: {1, 2, 3, 4} gives "1234" and
     * then 1234, and {0, 0, 0, 7} gives 7.
     */
    private int bytesToPin(byte[] digits) {
        return Integer.parseInt("" + digits[0] + digits[1] + digits[2] + digits[3]);
    }

    private void savePin(byte[] payload) {
        Log.e(TAG, "data----" + HexUtils.toHexString(payload, "="));
        // Payloads that are null or not exactly four bytes are ignored, which leaves connectPin at
        // its previous value.
        if (payload == null || payload.length != 4) {
            return;
        }
        int pin = bytesToPin(payload);
        // Assigned before the database write, so the in-memory check still works if the update
        // throws; the SQLException is only printed.
        connectPin = pin;
        Log.e(TAG, connectPin + "");
        try {
            updateBuilder.updateColumnValue("pin", String.valueOf(pin));
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void savePuk(byte[] payload) {
        if (payload == null || payload.length != 4) {
            return;
        }
        puk = bytesToPin(payload);
        try {
            // Unlike savePin, which writes the parsed number as text, this passes the raw four
            // payload bytes as the column value.
            updateBuilder.updateColumnValue("puk", payload);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
