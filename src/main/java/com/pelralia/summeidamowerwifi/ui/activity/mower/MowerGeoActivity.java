/*
 * Edits a device's two-byte geo value and keeps the local ring tone, ring volume and vibration
 * choices in UserPreference. The cached geo from device fills the text field at start. A geo query
 * goes out on a work-server join while hasConnected is false, on each connected heartbeat, and on
 * every resume in AP mode. Replies arrive as byte arrays over EventBus in onMessageEvent, where
 * sub-command 75 refreshes the field and database through updateGeo and 76 confirms a set. Done
 * parses the field, sends two bytes with setGeo, and stores them once the send is accepted.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import command.DeviceCommander;
import app.dialog.MessageDialog;
import app.dialog.WheelChoiceDialog;
import app.helper.BitUtils;
import app.helper.MusicPlayer;
import app.helper.ToastUtils;
import packet.PacketDispatcher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MowerGeoActivity extends CommunicationActivity {

    /**
     * Tone name from preferences, put on the ring tone row in initData only when it is not empty.
     */
    private String ringName = "";

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindArray(R.array.ring_array)
    String[] mRingArray;
    @BindView(R.id.information_et)
    ClearEditText mInformationEt;
    @BindView(R.id.volume_sb)
    SeekBar mVolumeSb;
    @BindView(R.id.ring_tone_mv)
    MainMenuView mRingToneMv;
    @BindView(R.id.vibration_set_cb)
    CheckBox mVibrationSetCb;
    @BindColor(R.color.editor_disable_color)
    int mTextColor;

    /**
     * Holds preference.getRing(), which the chooser's Done listener fills with a raw resource id
     * from ringResIds, not a list position.
     */
    private int ringIndex = -1;
    /**
     * Volume as a fraction of the seek bar's range, 0 to 1, written to preferences when a drag
     * ends.
     */
    private float ringVolume = 1.0f;
    /**
     * Raw tone resources in wheel order; the chooser maps both its wheel index and its list
     * position into this array.
     */
    int[] ringResIds;
    /**
     * Set once the heartbeat path has shown searchingDialog, so later connected heartbeats query
     * again without reopening it.
     */
    boolean progressShown = false;
    private UserPreference preference;
    /**
     * Name last stopped on in the wheel, applied to the row and preferences only when Done is
     * pressed.
     */
    private String selectedRingName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mower_geo;
    }

    /**
     * Pairs with the unregister in onPause; onResume registers again only when no onStart came
     * first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //register for message events
        EventBus.getDefault().register(this);
    }

    /**
     * Only WORK_SERVER_JOINED is acted on, and the query runs just when a device is set and
     * hasConnected is still false; its reply comes back through onMessageEvent.
     */
    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if (event instanceof WorkServerEvent) {
            WorkServerEvent weEvent = (WorkServerEvent)event;
            switch (weEvent.getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (device != null && !hasConnected) {
                        DeviceCommander.getInstance().queryGeo(device, this, this);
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

        // Listeners are attached before initData, so the geo text set there passes through the
        // watcher and enables Done, and a stored vibration of true reaches the checkbox listener,
        // which saves it back unchanged.
        bindListeners();
        initData();
        // Notices are shown only while enabled, which onResume sets and onPause clears.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showNotice(title, message);
                }
            }
        });
    }

    private void initData() {
        preference = UserPreference.getInstance();
        // Done starts disabled; the text watcher turns it on once the field has text.
        mDoneTv.setVisibility(View.VISIBLE);
        mDoneTv.setEnabled(false);
        mTitleTextTv.setText(R.string.geo_protection);
        // Shows the cached geo without writing it back to the database.
        if (device != null) {
            updateGeo(device.getGeo(), false);
        }
        ringName = preference.getRingName();
        ringIndex = preference.getRing();
        if (!TextUtils.isEmpty(ringName)) {
            mRingToneMv.setListContent(ringName);
        }
        mVibrationSetCb.setChecked(UserPreference.getInstance().getVib());
        // The stored 0 to 1 fraction is scaled to progress, so 0.5 becomes 50; this matches the
        // save in onStopTrackingTouch only when the bar's max is 100.
        mVolumeSb.setProgress((int)(UserPreference.getInstance().getRingVolume()*100));

        ringResIds = new int[]{
                R.raw.ring_3,
                R.raw.ring_4,
                R.raw.ring_5,
                R.raw.ring_7,
                R.raw.ring_10,
                R.raw.ring_11,
                R.raw.ring_12,
                R.raw.ring_15,
                R.raw.ring_15_1,
                R.raw.ring_57,
                R.raw.ring_58,
                R.raw.ring_66
        };
    }

    /**
     * Anything but exactly two bytes, including null, is dropped with no change to the field.
     */
    private void updateGeo(byte[] bytes, boolean update) {
        if (bytes == null || bytes.length != 2) {
            return;
        }

        // The field shows the decimal number BitUtils builds from the two bytes; the database
        // keeps the bytes themselves.
        int geo = BitUtils.bytesToInt(bytes);
        mInformationEt.setText(geo + "");
        // With update false only the screen changes; with true the "geo" column is set through
        // updateBuilder, and a SQLException is printed and dropped, so the field still shows the
        // new value.
        if (update) {
            //update the DB
            try {
                updateBuilder.updateColumnValue("geo", bytes);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindListeners() {
        // Saves on every change of the box, including the one initData can cause.
        mVibrationSetCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreference.getInstance().saveVib(isChecked);
            }
        });

        mVolumeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saves only when a drag ends, so setProgress in initData never writes; progress 30 on
            // a max of 100 stores 0.3.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ringVolume = seekBar.getProgress() * 1.0f / seekBar.getMax();
                UserPreference.getInstance().saveRingVolume(ringVolume);
            }
        });

        mInformationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any text, digits or not, enables Done in white; empty text greys it with mTextColor
            // and disables it, and the parse in onViewClicked deals with bad text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mDoneTv.setTextColor(Color.WHITE);
                    mDoneTv.setEnabled(true);
                } else {
                    mDoneTv.setTextColor(mTextColor);
                    mDoneTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void showRingChooser() {
        // Reset each time the chooser opens to the tone the wheel starts on (the shown one, else the
        // first), so pressing Done without a wheel change keeps it.
        selectedRingName = Arrays.asList(mRingArray).contains(mRingToneMv.getListContent())
                ? mRingToneMv.getListContent() : mRingArray[0];
        // A separate copy feeds the wheel and turns the chosen name back into a position in
        // ringResIds.
        final List<String> list = new ArrayList<>();
        for (String item : mRingArray) {
            list.add(item);
        }
        // The row's current text is passed as the wheel's starting item.
        final WheelChoiceDialog chooseDialog = new WheelChoiceDialog(this, R.string.choose_ring_tone, mRingToneMv.getListContent(), list);
        chooseDialog.setWheelListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedRingName = item;
                // Plays a preview of each tone the wheel stops on; the wheel index minus 2 is used
                // as the position in ringResIds, so wheel index 2 plays ring_3.
                MusicPlayer.getInstance(MowerGeoActivity.this).play(ringResIds[selectedIndex - 2]);
            }
        });
        chooseDialog.setDoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRingToneMv.setListContent(selectedRingName);
                // The name's position in the list picks the resource id saved by saveRing; the
                // name itself is saved beside it for the row.
                int index = list.indexOf(selectedRingName);
                preference.saveRing(ringResIds[index]);
                preference.saveRingName(selectedRingName);
                // dismiss also fires the dismiss listener below, which releases the player too.
                chooseDialog.dismiss();
                MusicPlayer.getInstance(MowerGeoActivity.this).release();
            }
        });
        // Stops any preview when the dialog closes in any way other than Done.
        chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MusicPlayer.getInstance(MowerGeoActivity.this).release();
            }
        });
        chooseDialog.show();
    }

    /**
     * Opening a notice marks it read in preferences at once, before the user closes it.
     */
    protected void showNotice(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        //update the sharedPreference
        UserPreference.getInstance().saveIsRead(true);
    }

    /**
     * Packets are dropped when null, when currentMac differs from the device's MAC, or when
     * PacketDispatcher rejects them; byte 3 then tells a reply (0x00) from a heartbeat (0x20), and
     * byte 4 holds the sub-command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        if (!currentMac.equals(device.getDeviceMac())) {
            return;
        }
        if (!PacketDispatcher.isValid(bytes)) {
            return;
        }
        switch (bytes[3]) {
            case 0x00:
                //the response datas
                byte[] content = PacketDispatcher.getPayload(bytes);
                // Any reply closes the searching dialog, before the sub-command is checked.
                searchingDialog.dismiss();
                switch (bytes[4]) {
                    // Geo query reply: the payload is shown and written to the database.
                    case 75:
                        if (content != null) {
                            updateGeo(content, true);
                        }
                        break;
                    // Set acknowledgement: closes the setting dialog and confirms with a toast.
                    case 76:
                        settingDialog.dismiss();
                        ToastUtils.showToast(this, R.string.set_ok);
                        break;
                }
                break;
            case 0x20:
                //the heartbeat datas
                content = PacketDispatcher.getPayload(bytes);
                PacketDispatcher.getMac(bytes);
                byte subCmd = bytes[4];
                // Sub-commands 1 and 2 carry the connection state in the first payload byte, 1
                // meaning connected.
                if (subCmd == 1 || subCmd == 2) {
                    connected = (content[0] == 1);
                    if (connected) {
                        // searchingDialog opens once per activity, while the geo query repeats on
                        // each connected heartbeat.
                        if (!progressShown) {
                            searchingDialog.show();
                            progressShown = true;
                        }
                        DeviceCommander.getInstance().queryGeo(device, this, this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops notices and packet handling while the screen is not in front.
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
        // In AP mode the query goes out on every resume, with the searching dialog open until a
        // reply or timeout.
        if (isAp) {
            searchingDialog.show();
            //AP network: query the geo value directly
            DeviceCommander.getInstance().queryGeo(device, this, this);
        }
        enabled = true;
    }

    @Override
    public void onResponse(boolean sent, byte[] packet) {
        super.onResponse(sent, packet);
    }

    @Override
    public void onTimeout() {
        // UI work is posted to the main thread, and the timeout is ignored when the activity is
        // not resumed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(MowerGeoActivity.this);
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
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.back_iv, R.id.done_tv, R.id.ring_tone_mv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.done_tv:
                try {
                    // In AP mode the value is sent without checking connected.
                    if (isAp) {
                        // Empty or non-digit text also throws NumberFormatException and ends in
                        // the same toast.
                        int geo = Integer.parseInt(mInformationEt.getText().toString().trim());
                        byte[] geoBytes = BitUtils.intToBytes(geo);
                        // Only the bytes at positions 2 and 3 of the converted int are sent; once
                        // setGeo accepts them, updateGeo stores them and redisplays the number
                        // rebuilt from them, so the field shows what was actually sent.
                        byte[] bytes = Arrays.copyOfRange(geoBytes, 2, 4);
                        //send the new geo value
                        if (DeviceCommander.getInstance().setGeo(device, bytes, this, this)) {
                            //put the data to the DB
                            updateGeo(bytes, true);
                        }
                    } else {
                        // Outside AP mode the same conversion runs only when connected; otherwise
                        // the online prompt appears and nothing is sent or stored.
                        if (connected) {
                            int geo = Integer.parseInt(mInformationEt.getText().toString().trim());
                            byte[] geoBytes = BitUtils.intToBytes(geo);
                            byte[] bytes = Arrays.copyOfRange(geoBytes, 2, 4);
                            //send the new geo value
                            if (DeviceCommander.getInstance().setGeo(device, bytes, this, this)) {
                                //put the data to the DB
                                updateGeo(bytes, true);
                            }
                        } else {
                            showOnlineDialog();
                        }
                    }
                } catch (NumberFormatException e) {
                    // A number too long for an int.
                    ToastUtils.showToast(this, R.string.ultra_exa_error);
                }
                break;
            case R.id.ring_tone_mv:
                showRingChooser();
                break;
        }
    }
}
