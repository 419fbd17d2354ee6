/*
 * Shows and edits a mower's weekly cutting days and up to three daily start/end work-time windows,
 * keeping the cached device model, a database row and the device itself in step. On create it
 * attaches text watchers, then fills the views from the cached device. Byte packets arriving over
 * EventBus on the main thread update the views and persist the first copy of each reply through
 * updateBuilder. Pressing Done validates every complete window, queues one command per window in
 * commandList and stores the packed times, then a background thread sends the queued commands 200
 * ms apart. Day choice goes through DaysOfWeekActivity, and its result is saved when connected or
 * answered with the online dialog.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.MessageDialog;
import app.dialog.TimePickerDialog;

import app.helper.ActivityNavigator;
import app.helper.BitUtils;
import app.helper.HexUtils;
import app.helper.ToastUtils;

import command.DeviceCommander;
import packet.PacketDispatcher;

/**
 * Note：时间设置Act
 * Encoding UTF-8
 */

public class TimeSettingActivity extends CommunicationActivity {


    public static final String TAG = "TimeSettingActivity";

    @BindView(R.id.day_of_week_mv)
    MainMenuView mDayOfWeekMv;
    /**
     * The three start/end pairs (no suffix, 1, 2) are slot positions 0, 1 and 2 in saveWorkTimes
     * and indices 0-1, 2-3 and 4-5 of the list built in showWorkTimes.
     */
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.time_end_tv)
    TextView mTimeEndTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    /**
     * Text colour of the Done button while it is disabled; enabled Done is drawn white.
     */
    @BindColor(R.color.colorAccent)
    int mTextColor;
    @BindView(R.id.start_time_tv1)
    TextView mStartTimeTv1;
    @BindView(R.id.time_end_tv1)
    TextView mTimeEndTv1;

    @BindView(R.id.start_time_tv2)
    TextView mStartTimeTv2;
    @BindView(R.id.time_end_tv2)
    TextView mTimeEndTv2;

    @BindString(R.string.start_time)
    String mStartTime;
    @BindString(R.string.end_time)
    String mEndTime;
    /**
     * initWeekDays puts these in Sunday-first order, so a list index equals the bit number in the
     * cut-days byte.
     */
    @BindString(R.string.sunday)
    String mSunday;
    @BindString(R.string.monday)
    String mMonday;
    @BindString(R.string.tuesday)
    String mTuesday;
    @BindString(R.string.wednesday)
    String mWednesday;
    @BindString(R.string.thursday)
    String mThursday;
    @BindString(R.string.friday)
    String mFriday;
    @BindString(R.string.saturday)
    String mSaturday;

    @BindString(R.string.time)
    String mSystemTime;
    /**
     * Each flag is true while its TextView is non-empty, as kept by addTimeWatchers; saveWorkTimes
     * uses a slot only when both flags of its pair are true.
     */
    private boolean startTimeSet = false;
    private boolean endTimeSet = false;
    private boolean startTimeSet1 = false;
    private boolean endTimeSet1 = false;
    private boolean startTimeSet2 = false;
    private boolean endTimeSet2 = false;
    /**
     * Space-separated localized day names: shown in the menu row, passed to and from the day
     * picker, and parsed back to a bitmask by saveCutDays.
     */
    private String cutDaysText;
    private List weekDayNames;
    /**
     * Set by the first cut-days reply; after that WORK_SERVER_JOINED events stop re-sending the
     * query burst.
     */
    private boolean cutDaysReceived = false;

    /**
     * Cleared in onPause so connection packets that arrive while paused do not start the query
     * burst.
     */
    private boolean active = true;
    /**
     * Once the user has picked days, device replies no longer overwrite cutDaysText or the menu
     * label.
     */
    boolean daysEdited = false;
    int cutDaysSaved = 0;//多次收到，只保存一次
    /**
     * Same once-only guard as cutDaysSaved, for the work-time column.
     */
    int workTimesSaved = 0;
    /**
     * Shared by the success toast and the timeout toast, so at most one shows per Done press;
     * reset to 0 on each press.
     */
    int setOkShown = 0;

    /**
     * Keeps the searching dialog to a single showing per activity instance, however many
     * connection packets arrive.
     */
    private boolean searchingDialogShown = false;

    /**
     * Puts both "HH:mm" strings on the same fixed date and compares milliseconds; start must be
     * strictly earlier, so "08:00"/"08:00" gives false and "09:30"/"10:00" gives true. On a
     * ParseException it falls through to true.
     */
    private boolean isValidTimeRange(String startTime, String endTime) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date start = sdf.parse("2016-05-05 " + startTime + ":00");
            Date end = sdf.parse("2016-05-05 " + endTime + ":00");
            if (start.getTime() >= end.getTime()) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns a two-byte {hour, minute} array into zero-padded "HH:mm"; for example {7, 5} gives
     * "07:05" and {13, 45} gives "13:45".
     */
    private String formatTime(byte[] time) {
        byte hour = time[0];
        byte minute = time[1];
        String timeStr = "";
        //hour
        if (hour < 10) {
            timeStr += "0" + hour;
        } else {
            timeStr += hour + "";
        }
        timeStr += ":";
        //minute
        if (minute < 10) {
            timeStr += "0" + (int) minute;
        } else {
            timeStr += ((int) minute) + "";
        }
        return timeStr;
    }

    /**
     * Builds the two-byte {hour, minute} shape that formatTime reads, keeping element 3 of
     * BitUtils.intToBytes for each part. The input must hold a colon with numeric parts on both
     * sides, or parseInt or the array access throws.
     */
    private byte[] parseTime(String time) {
        byte hour;
        byte min;
        String[] timeArray = time.split(":");
        //hour
        hour = BitUtils.intToBytes(Integer.parseInt(timeArray[0]))[3];
        //min
        min = BitUtils.intToBytes(Integer.parseInt(timeArray[1]))[3];

        return new byte[]{hour, min};
    }

    /**
     * Must run after view and string binding. It fills the views from the cached device before any
     * reply arrives, and the text it sets fires the watchers.
     */
    private void initWeekDays() {
        weekDayNames = new ArrayList();
        weekDayNames.add(mSunday);
        weekDayNames.add(mMonday);
        weekDayNames.add(mTuesday);
        weekDayNames.add(mWednesday);
        weekDayNames.add(mThursday);
        weekDayNames.add(mFriday);
        weekDayNames.add(mSaturday);
        if (device != null) {
            showCutDays(device.getCutDays());
            showWorkTimes(device.getWorkTimes());
        }
    }

    /**
     * Done starts disabled and is enabled only when a watcher sees a complete pair.
     */
    private void initViews() {
        cutDaysText = "";
        mDoneTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.time_setting);
        setDoneEnabled(false);
    }

    /**
     * Entries are three-element lists [one-byte slot position, start bytes, end bytes].
     * saveWorkTimes fills it, sendWorkTimes reads it, and each Done press clears it first.
     */
    private List commandList;

    /**
     * Sends on a new thread so the pauses never block the UI. When saveWorkTimes fails validation
     * nothing has been queued, so the loop sends nothing.
     */
    private void sendWorkTimes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Elements 0, 1 and 2 of each entry are the slot position, the start time and the
                // end time, in the argument order of sendWorkTimes.
                for (int i = 0; i < commandList.size(); i++) {
                    List commands = (List) commandList.get(i);
                    DeviceCommander.getInstance().sendWorkTimes(device, TimeSettingActivity.this, TimeSettingActivity.this, (byte[]) commands.get(0), (byte[]) commands.get(1), (byte[]) commands.get(2));
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Bit i of the mask, tested with BitUtils.getBit, selects weekDayNames[i]; for example bits 1
     * and 3 give "Monday Wednesday". If no bit is set the string stays empty, and both the label
     * and cutDaysText keep their old values.
     */
    private void showCutDays(byte cutDays) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            if (BitUtils.getBit(cutDays, i)) {
                stringBuffer.append(weekDayNames.get(i) + " ");
            }
        }
        String days = stringBuffer.toString();
        if (!TextUtils.isEmpty(days)) {
            // Drops the trailing space that the loop appends after the last name.
            days = days.substring(0, days.length() - 1);
            //已经编辑过则不覆盖
            if (!daysEdited) {
                cutDaysText = days;
            }
            // showDaysText checks daysEdited again, so an edited selection also keeps its label.
            showDaysText(days);
        }
    }

    /**
     * Each two-byte pair becomes one "HH:mm" string. Only 2, 4 or 6 strings fill views, filling
     * slots in order; any other count leaves the views as they are. The array is cached in device
     * whatever its length.
     */
    private void showWorkTimes(byte[] workTimes) {
        if (workTimes == null) {
            return;
        }
        List times = new ArrayList();
        for (int i = 0; i < workTimes.length; i += 2) {
            // copyOfRange pads with zero past the end, so an odd-length array yields a last entry
            // with minute 00.
            byte[] time = Arrays.copyOfRange(workTimes, i, i + 2);
            times.add(formatTime(time));
        }
        // A 12-byte payload gives six strings and fills all three slots. Each setText fires that
        // view's watcher, so loaded times count as set and can enable Done.
        if (times.size() == 6) {
            mStartTimeTv.setText((CharSequence) times.get(0));
            mTimeEndTv.setText((CharSequence) times.get(1));
            mStartTimeTv1.setText((CharSequence) times.get(2));
            mTimeEndTv1.setText((CharSequence) times.get(3));
            mStartTimeTv2.setText((CharSequence) times.get(4));
            mTimeEndTv2.setText((CharSequence) times.get(5));

            mStartTimeTv.setTextColor(Color.WHITE);
            mTimeEndTv.setTextColor(Color.WHITE);
            mStartTimeTv1.setTextColor(Color.WHITE);
            mTimeEndTv1.setTextColor(Color.WHITE);
            mStartTimeTv2.setTextColor(Color.WHITE);
            mTimeEndTv2.setTextColor(Color.WHITE);
        } else if (times.size() == 4) {
            mStartTimeTv.setText((CharSequence)times.get(0));
            mTimeEndTv.setText((CharSequence)times.get(1));
            mStartTimeTv1.setText((CharSequence)times.get(2));
            mTimeEndTv1.setText((CharSequence)times.get(3));

            mStartTimeTv.setTextColor(Color.WHITE);
            mTimeEndTv.setTextColor(Color.WHITE);
            mStartTimeTv1.setTextColor(Color.WHITE);
            mTimeEndTv1.setTextColor(Color.WHITE);
        } else if (times.size() == 2) {
            mStartTimeTv.setText((CharSequence) times.get(0));
            mTimeEndTv.setText((CharSequence) times.get(1));
            mStartTimeTv.setTextColor(Color.WHITE);
            mTimeEndTv.setTextColor(Color.WHITE);
        }
        device.setWorkTimes(workTimes);
    }

    /**
     * Labels longer than 55 characters show the every-day string. Longer than 15, they are cut to
     * 14 characters plus "..."; otherwise they are shown whole. Nothing changes once daysEdited is
     * true.
     */
    private void showDaysText(String days) {
        if (!daysEdited) {
            if (days.length() > 55) {
                mDayOfWeekMv.setListContent(getString(R.string.every_day));
            } else {
                if (days.length() > 15) {
                    mDayOfWeekMv.setListContent(days.substring(0, 14) + "...");
                } else {
                    mDayOfWeekMv.setListContent(days);
                }
            }
        }
    }

    /**
     * Reverses showCutDays: each name's index in weekDayNames sets that bit, so "Monday Wednesday"
     * gives bits 1 and 3. It then sends the mask, caches it in device and writes the cutDays
     * column.
     */
    private void saveCutDays(String daysText) {
        String[] days = daysText.split(" ");
        byte cutDays = 0;
        if (days.length > 0) {
            for (int i = 0; i < days.length; i++) {
                cutDays = BitUtils.setBit(cutDays, weekDayNames.indexOf(days[i]), true);
            }
        }
        // Caches the mask in device when the send call returns true; the lines after it cache and
        // store it regardless.
        if (DeviceCommander.getInstance().sendCutDays(device, cutDays, this, this)) {
            device.setCutDays(cutDays);
        }
        if(device!=null){
            device.setCutDays(cutDays);
        }
        // The database write happens whether or not the send succeeded.
        try {
            updateBuilder.updateColumnValue("cutDays", cutDays);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All complete pairs are checked before anything is queued or stored, so one bad window blocks
     * the whole save with a toast. Complete slots are then handled in order 0, 1, 2: each adds a
     * queue entry and four bytes to the stream. The stored array packs only the set slots; with
     * slots 0 and 2 set it is 8 bytes, and slot 2's times sit second. showWorkTimes later reads
     * such an array by order, not by original slot.
     */
    private void saveWorkTimes() {
        ByteArrayOutputStream workTimes = new ByteArrayOutputStream();
        //add check
        if (startTimeSet && endTimeSet) {
            boolean validTime = isValidTimeRange(mStartTimeTv.getText().toString().trim(), mTimeEndTv.getText().toString().trim());
            if (!validTime) {
                ToastUtils.showToast(this, R.string.end_time_be_later_than_start_time);
                return;
            }
        }
        if (startTimeSet1 && endTimeSet1) {
            boolean validTime = isValidTimeRange(mStartTimeTv1.getText().toString().trim(), mTimeEndTv1.getText().toString().trim());
            if (!validTime) {
                ToastUtils.showToast(this, R.string.end_time_be_later_than_start_time);
                return;
            }
        }
        if (startTimeSet2 && endTimeSet2) {
            boolean validTime = isValidTimeRange(mStartTimeTv2.getText().toString().trim(), mTimeEndTv2.getText().toString().trim());
            if (!validTime) {
                ToastUtils.showToast(this, R.string.end_time_be_later_than_start_time);
                return;
            }
        }
        if (startTimeSet && endTimeSet) {
            List commandList1 = new ArrayList();
            byte position1 = 0;
            commandList1.add(new byte[]{position1});
            commandList1.add(parseTime(mStartTimeTv.getText().toString().trim()));
            commandList1.add(parseTime(mTimeEndTv.getText().toString().trim()));
            commandList.add(commandList1);
            try {
                workTimes.write(parseTime(mStartTimeTv.getText().toString().trim()));
                workTimes.write(parseTime(mTimeEndTv.getText().toString().trim()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (startTimeSet1 && endTimeSet1) {
            List commandList2 = new ArrayList();
            byte position2 = 1;
            commandList2.add(new byte[]{position2});
            commandList2.add(parseTime(mStartTimeTv1.getText().toString().trim()));
            commandList2.add(parseTime(mTimeEndTv1.getText().toString().trim()));
            commandList.add(commandList2);
            try {
                workTimes.write(parseTime(mStartTimeTv1.getText().toString().trim()));
                workTimes.write(parseTime(mTimeEndTv1.getText().toString().trim()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (startTimeSet2 && endTimeSet2) {
            List commandList3 = new ArrayList();
            byte position3 = 2;
            commandList3.add(new byte[]{position3});
            commandList3.add(parseTime(mStartTimeTv2.getText().toString().trim()));
            commandList3.add(parseTime(mTimeEndTv2.getText().toString().trim()));
            commandList.add(commandList3);
            try {
                workTimes.write(parseTime(mStartTimeTv2.getText().toString().trim()));
                workTimes.write(parseTime(mTimeEndTv2.getText().toString().trim()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This dialog stays up until a reply with code 20 arrives or onTimeout dismisses it.
        settingDialog.show();
        byte[] wt = workTimes.toByteArray();
        if (wt != null) {
            if (device != null) {
                device.setWorkTimes(wt);
            }
            try {
                updateBuilder.updateColumnValue("workTimes", wt);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        try {
            workTimes.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colour and enabled state change together, so a disabled Done also looks disabled.
     */
    private void setDoneEnabled(boolean enabled) {
        if (enabled) {
            mDoneTv.setTextColor(Color.WHITE);
            mDoneTv.setEnabled(true);
        } else {
            mDoneTv.setTextColor(mTextColor);
            mDoneTv.setEnabled(false);
        }
    }

    /**
     * Each watcher records whether its view is non-empty, and enables Done only if its partner is
     * also non-empty. Done therefore follows whichever view changed last: clearing slot 1's start
     * disables Done even while slot 0 is complete.
     */
    private void addTimeWatchers() {

        mStartTimeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    startTimeSet = true;
                    if (endTimeSet) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    startTimeSet = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTimeEndTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    endTimeSet = true;
                    if (startTimeSet) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    endTimeSet = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mStartTimeTv1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    startTimeSet1 = true;
                    if (endTimeSet1) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    startTimeSet1 = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTimeEndTv1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    endTimeSet1 = true;
                    if (startTimeSet1) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    endTimeSet1 = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mStartTimeTv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    startTimeSet2 = true;
                    if (endTimeSet2) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    startTimeSet2 = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTimeEndTv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    endTimeSet2 = true;
                    if (startTimeSet2) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    endTimeSet2 = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the dialog and records in UserPreference that the message was read.
     */
    protected void showMessageDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_time_setting;
    }


    /**
     * When the work server joins, pending edited days are pushed if connected, or the online
     * dialog is shown otherwise. Until a cut-days reply has arrived, it also re-sends the four
     * queries.
     */
    @Override
    public void onDeviceEvent(BaseEvent data) {
        super.onDeviceEvent(data);
        if (data instanceof WorkServerEvent) {
            WorkServerEvent wse = (WorkServerEvent) data;
            switch (wse.getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    //如果编辑过，时间存入device
                    if(daysEdited){
                        if(connected){
                            saveCutDays(cutDaysText);
                        }else{
                            showOnlineDialog();
                        }
                    }
                    if (!cutDaysReceived) {
                        DeviceCommander.getInstance().queryCutDays(device, this, this);
                        DeviceCommander.getInstance().queryWorkTimes(device, this, this);
                        DeviceCommander.getInstance().queryServerInfo(device, this, this);
                        DeviceCommander.getInstance().queryStatus(device, this, this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request code 1 matches the day-picker launch. showDaysText runs before daysEdited is set,
     * because it ignores new text once the flag is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==1 && data!=null){
                cutDaysText = data.getStringExtra("timeString");
                showDaysText(cutDaysText);
                daysEdited = true;
                if(connected) {
                    saveCutDays(cutDaysText);
                }else{
                    showOnlineDialog();
                }
            }
        }
    }

    /**
     * Watchers are attached before initWeekDays so that loaded times set the slot flags. initViews
     * disables Done before the load can enable it again. The message listener shows dialogs only
     * while enabled, which is between onResume and onPause.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTimeWatchers();
        initViews();
        initWeekDays();
        active = true;
        commandList = new ArrayList();
        //设置消息处理的Listener
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }


    /**
     * Handles only non-null packets that PacketDispatcher accepts and only while currentMac
     * matches the device. Byte 3 selects a group and byte 4 selects the case within it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] bytes) {
        Log.e(TAG, HexUtils.toHexString(bytes, "-"));
        if (currentMac.equals(device.getDeviceMac()) && bytes != null && PacketDispatcher.isValid(bytes)) {
            // In this group any reply dismisses the searching dialog before the case is handled.
            if (bytes[3] == 0) {
                if (searchingDialog != null) {
                    searchingDialog.dismiss();
                }
                byte[] payload = PacketDispatcher.getPayload(bytes);
                switch (bytes[4]) {
                    // A one-byte payload is the cut-days mask; it is always shown, but written to
                    // the database only the first time.
                    case 17:
                        cutDaysReceived = true;
                        int cutDaysLength = 1;
                        if (payload.length == cutDaysLength) {
                            byte cutDays = payload[0];
                            showCutDays(cutDays);
                            try {
                                if (cutDaysSaved == 0) {
                                    updateBuilder.updateColumnValue("cutDays", payload[0]);
                                    updateBuilder.update();
                                    cutDaysSaved++;
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Closes the saving dialog and shows the success toast at most once per Done
                    // press.
                    case 20:
                        if (settingDialog != null && settingDialog.isShowing()) {
                            settingDialog.dismiss();
                        }
                        if (setOkShown == 0) {
                            Toast.makeText(this, R.string.set_ok, Toast.LENGTH_SHORT).show();
                            setOkShown++;
                        }
                        break;
                    // Only a 12-byte payload, six two-byte times, is accepted; other lengths are
                    // ignored. As with cut days, only the first copy is written to the database.
                    case 19:
                        int itemLength = 2;
                        if (payload.length == itemLength * 6) {
                            showWorkTimes(payload);
                            try {
                                if (workTimesSaved == 0) {
                                    updateBuilder.updateColumnValue("workTimes", payload);
                                    updateBuilder.update();
                                    workTimesSaved++;
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            } else if (bytes[3] == 0x20) {
                byte[] payload = PacketDispatcher.getPayload(bytes);
                switch (bytes[4]) {
                    case 1:
                    case 2:
                        connected = payload[0] == (byte) 1;
                        if (connected && active) {
                            DeviceCommander.getInstance().queryWorkTimes(device, this, this);
                            DeviceCommander.getInstance().queryCutDays(device, this, this);
                            DeviceCommander.getInstance().queryServerInfo(device, this, this);
                            DeviceCommander.getInstance().queryStatus(device, this, this);
                            if(!searchingDialogShown){
                                searchingDialog.show();
                                searchingDialogShown = true;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Unregistering here stops packets from updating views or the database while the screen is not
     * in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        active = false;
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
        // In this mode the queries go out at once, and the link is treated as connected without
        // waiting for a connection packet.
        if (isAp) {
            DeviceCommander.getInstance().queryWorkTimes(device, this, this);
            DeviceCommander.getInstance().queryCutDays(device, this, this);
            DeviceCommander.getInstance().queryServerInfo(device, this, this);
            DeviceCommander.getInstance().queryStatus(device, this, this);
            connected = true;
        }
        enabled = true;
    }

    /**
     * Registers here, and onResume checks isRegistered first, so a normal start never registers
     * twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Only defers to the superclass; unregistering already happened in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Done needs a live connection. It clears the queue and the toast guard, then saveWorkTimes
     * must fill commandList before sendWorkTimes starts its thread. Each time picker receives its
     * target TextView and the start or end title.
     */
    @OnClick({R.id.back_iv, R.id.start_time_tv, R.id.time_end_tv,
            R.id.date_time_tv,
            R.id.done_tv,
            R.id.day_of_week_mv,
            R.id.start_time_tv1,
            R.id.time_end_tv1,
            R.id.start_time_tv2,
            R.id.time_end_tv2,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.day_of_week_mv:
                Intent intent = new Intent(this, DaysOfWeekActivity.class);
                intent.putExtra("timeString", cutDaysText);
                startActivityForResult(intent, 1);
                break;
            case R.id.done_tv:
                //时间格式保存
                if (!connected) {
                    showOnlineDialog();
                    return;
                }
                commandList.clear();
                setOkShown = 0;
                saveWorkTimes();
                sendWorkTimes();
                break;
            case R.id.date_time_tv:
                ActivityNavigator.startActivity(this, SystemDateAndTimeActivity.class);
                break;
            case R.id.start_time_tv:
                new TimePickerDialog(this, mStartTimeTv, mStartTime).show();
                break;
            case R.id.start_time_tv1:
                new TimePickerDialog(this, mStartTimeTv1, mStartTime).show();
                break;
            case R.id.start_time_tv2:
                new TimePickerDialog(this, mStartTimeTv2, mStartTime).show();
                break;
            case R.id.time_end_tv:
                new TimePickerDialog(this, mTimeEndTv, mEndTime).show();
                break;
            case R.id.time_end_tv1:
                new TimePickerDialog(this, mTimeEndTv1, mEndTime).show();
                break;
            case R.id.time_end_tv2:
                new TimePickerDialog(this, mTimeEndTv2, mEndTime).show();
                break;
        }
    }

    /**
     * Posts to the UI thread because it touches dialogs and toasts, and does nothing unless the
     * activity is resumed. It shares setOkShown with the success case, so only one of the two
     * toasts appears.
     */
    @Override
    public void onTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TimeSettingActivity.this
                        .resumed) {
                    if (setOkShown == 0) {
                        ToastUtils.showNetTimeoutToast(TimeSettingActivity.this);
                        setOkShown++;
                    }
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

    /**
     * Adds nothing here; replies are handled through onMessageEvent packets.
     */
    @Override
    public void onResponse(boolean success, byte[] result) {
        super.onResponse(success, result);
    }
}
