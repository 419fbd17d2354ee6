/*
 * Shows and edits the mower's date and time. On create, the two menu rows are filled from the
 * device's cached values. The pickers collect a new value, and setDate or setTime sends it through
 * DeviceCommander; when sending is accepted, the value is shown and written to the local database.
 * Raw packets arrive through EventBus on the main thread: type 0 packets carry date and time
 * replies and set acknowledgements, and type 0x20 packets report connection state and trigger new
 * queries. EventBus registration happens in onStart, is repeated in onResume if needed, and is
 * removed in onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.DatePickerDialog;
import app.dialog.MessageDialog;
import app.dialog.TimePickerDialog;
import app.helper.BitUtils;
import app.helper.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import command.DeviceCommander;

import java.sql.SQLException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import packet.PacketDispatcher;

public class SystemDateAndTimeActivity extends CommunicationActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.system_date_mv)
    MainMenuView mSystemDateMv;
    @BindView(R.id.system_time_mv)
    MainMenuView mSystemTimeMv;

    /**
     * Ensures the searching dialog is shown at most once per instance, however many online reports
     * arrive.
     */
    boolean dialogShown = false;

    private void loadDeviceDateTime() {
        if (device != null) {
            // Passing false here displays the cached values without writing them back to the
            // database.
            showDate(device.getSystemDate(), false);
            showTime(device.getSystemTime(), false);
        }
    }

    private void showTitle() {
        mTitleTextTv.setText(R.string.mower_date_and_time);
    }

    private void showDate(byte[] data, boolean isRefreshed) {
        // Data must be exactly four bytes: two for the year, then one each for month and day; any
        // other length is ignored.
        if (data != null && data.length == 4) {
            int year = BitUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2));
            byte month = data[2];
            byte day = data[3];
            String monthStr, dayStr;
            // Single-digit values get a leading zero; for example, month 5 and day 12 display as
            // "05" and "12".
            if (month > 9) {
                monthStr = String.valueOf(month);
            } else {
                monthStr = "0" + month;
            }
            if (day > 9) {
                dayStr = String.valueOf(day);
            } else {
                dayStr = "0" + day;
            }
            // A zero year, month or day leaves the row and the database unchanged.
            if (year != 0 && month != 0 && day != 0) {
                if (mSystemDateMv != null) {
                    mSystemDateMv.setListContent(year + "-" + monthStr + "-" + dayStr);
                }
                // Only values that came from the device or were just set are written to the
                // systemDate column through the inherited updateBuilder.
                if (isRefreshed) {
                    try {
                        updateBuilder.updateColumnValue("systemDate", data);
                        updateBuilder.update();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }
                }
            }
        }
    }

    private void setDate(String date) {
        // Expects "year-month-day" text from the date picker.
        String[] dateParts = date.split("-");
        String year = dateParts[0];
        String month = dateParts[1];
        String day = dateParts[2];
        // The end index is the year string's length, so a four-digit year takes indexes 2 and 3 of
        // the array that intToBytes returns.
        byte[] yearBytes = Arrays.copyOfRange(BitUtils.intToBytes(Integer.parseInt(year)), 2, year.length());
        byte[] monthBytes = {(byte) Integer.parseInt(month)};
        byte[] dayBytes = {(byte) Integer.parseInt(day)};
        byte[] dateTime = new byte[4];
        System.arraycopy(yearBytes, 0, dateTime, 0, 2);
        dateTime[2] = monthBytes[0];
        dateTime[3] = dayBytes[0];
        // The date is shown and stored only when DeviceCommander reports that the command was
        // sent, before any acknowledgement arrives.
        if (DeviceCommander.getInstance().setDate(device, this, this, yearBytes, monthBytes, dayBytes)) {
            showDate(dateTime, true);
        }
    }

    private void showTime(byte[] data, boolean isRefreshed) {
        // Data must be exactly two bytes, hour then minute; unlike the date, zero values are still
        // shown, so {0, 5} displays "00:05".
        if (data != null && data.length == 2) {
            byte hour = data[0];
            byte minutes = data[1];
            String hourStr, minuteStr;
            if (hour > 9) {
                hourStr = String.valueOf(hour);
            } else {
                hourStr = "0" + hour;
            }
            if (minutes > 9) {
                minuteStr = String.valueOf(minutes);
            } else {
                minuteStr = "0" + minutes;
            }
            if (mSystemTimeMv != null) {
                mSystemTimeMv.setListContent(hourStr + ":" + minuteStr);
            }
            if (isRefreshed) {
                try {
                    updateBuilder.updateColumnValue("systemTime", data);
                    updateBuilder.update();
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
    }

    private void setTime(String time) {
        // Expects "hours:minutes" text; for example, "08:30" becomes bytes {8, 30} and is shown
        // again as "08:30".
        String[] timeParts = time.split(":");
        byte[] timeBytes = {(byte) Integer.parseInt(timeParts[0]), (byte) Integer.parseInt(timeParts[1])};
        if (DeviceCommander.getInstance().setTime(device, this, this, timeBytes)) {
            showTime(timeBytes, true);
        }
    }

    private void showDateDialog() {
        DatePickerDialog dateDialog = new DatePickerDialog(this, mSystemDateMv);
        dateDialog.setCallback(new DatePickerDialog.Callback() {
            @Override
            public void onDateSelected(String date) {
                // When the device is offline, nothing is sent and the online prompt is shown
                // instead.
                if (connected) {
                    setDate(date);
                } else {
                    showOnlineDialog();
                }
            }
        });
        dateDialog.show();
    }

    private void showTimeDialog() {
        // The picker starts from the text currently shown in the time row.
        TimePickerDialog dialog = new TimePickerDialog(this, mSystemTimeMv.getContent(), getResources().getString(R.string.system_time));
        dialog.setCallback(new DatePickerDialog.Callback() {
            @Override
            public void onDateSelected(String time) {
                if (connected) {
                    setTime(time);
                    // The setting dialog stays up until a type 26 or 28 acknowledgement or a
                    // timeout dismisses it.
                    settingDialog.show();
                } else {
                    showOnlineDialog();
                }
            }
        });
        dialog.show();
    }

    protected void showNotice(String title, String content) {
        MessageDialog messageDialog = new MessageDialog(this, title, content);
        messageDialog.show();
        // Opening a notice marks messages as read in the stored preferences.
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_date_and_time;
    }

    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if (event instanceof WorkServerEvent) {
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    // Queries go out on joining only while hasConnected is false; a type 0 reply
                    // resets it to false.
                    if (device != null && !hasConnected) {
                        DeviceCommander.getInstance().queryDate(device, this, this);
                        DeviceCommander.getInstance().queryTime(device, this, this);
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
        showTitle();
        loadDeviceDateTime();
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                // enabled is true only between onResume and onPause, so notices that arrive while
                // paused are not shown.
                if (enabled) {
                    showNotice(title, content);
                }
            }
        });
    }

    /**
     * 接收订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] message) {
        // A packet is handled only when the current MAC matches this device and PacketDispatcher
        // accepts it; byte 3 is the packet type and byte 4 the message or event type.
        if (message != null && currentMac.equals(device.getDeviceMac()) && PacketDispatcher.isValid(message)) {
            byte packetType = message[3];
            if (packetType == 0) {
                byte[] payload = PacketDispatcher.getPayload(message);
                // Any type 0 reply counts as a response, so the searching dialog is closed before
                // the message type is checked.
                hasConnected = false;
                if (searchingDialog != null && searchingDialog.isShowing()) {
                    searchingDialog.dismiss();
                }
                byte messageType = message[4];
                switch (messageType) {
                    // date reply
                    case 25:
                        if (payload != null) {
                            showDate(payload, true);
                        }
                        break;
                    // time reply
                    case 27:
                        // Passing a null payload here is harmless, because showTime ignores null
                        // data.
                        showTime(payload, true);
                        break;
                    // acknowledgements of the set date / set time commands
                    case 26:
                    case 28:
                        if (searchingDialog != null && searchingDialog.isShowing()) {
                            searchingDialog.dismiss();
                        }
                        if (settingDialog != null && settingDialog.isShowing()) {
                            settingDialog.dismiss();
                        }
                        ToastUtils.showToast(this, R.string.set_ok);
                        break;
                    default:
                        break;
                }
            } else if (packetType == 0x20) {
                // connection state report, first payload byte 1 means online
                byte[] payload = PacketDispatcher.getPayload(message);
                byte event = message[4];
                // Only events 1 and 2 update the connection state; each report that says online
                // sends new date and time queries.
                if (event == 0x01 || event == 0x02) {
                    connected = payload[0] == 1;
                    if (connected) {
                        DeviceCommander.getInstance().queryDate(device, this, this);
                        DeviceCommander.getInstance().queryTime(device, this, this);
                        if (!dialogShown) {
                            searchingDialog.show();
                            dialogShown = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing enabled here stops the message listener from opening notices while the screen
        // is in the background.
        enabled = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters; a pause without a stop gets no onStart to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When resumed is true, the device is treated as connected and both values are queried
        // again.
        if (resumed) {
            DeviceCommander.getInstance().queryDate(device, this, this);
            DeviceCommander.getInstance().queryTime(device, this, this);
            connected = true;
        }
        enabled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so the check in onResume skips a second registration on a
        // normal start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.back_iv, R.id.system_date_mv, R.id.system_time_mv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.system_date_mv:
                showDateDialog();
                break;
            case R.id.system_time_mv:
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(boolean success, byte[] message) {
        super.onResponse(success, message);
    }

    @Override
    public void onTimeout() {
        // The timeout callback touches dialogs and shows a toast, so it is posted to the UI
        // thread, and it does nothing unless resumed is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(SystemDateAndTimeActivity.this);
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
}
