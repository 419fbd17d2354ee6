/*
 * Shows and sets two one-byte device values: an ultrasonic on/off flag on a checkbox and a
 * distance in centimetres on a menu row. Cached values fill the screen at start. Queries go out on
 * a work-server join while hasConnected is false, on each connected heartbeat, and on every resume
 * in AP mode. Replies reach onMessageEvent over EventBus, where 84 and 86 update the screen and
 * database and 85 and 87 confirm sets. The distance is edited in NationalEditActivity and returns
 * through onActivityResult; one entered while disconnected waits in tmpDist until the next join.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.NationalEditActivity;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import command.DeviceCommander;
import app.dialog.MessageDialog;
import app.helper.ToastUtils;
import packet.PacketDispatcher;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UltraSonicActivity extends CommunicationActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.ultra_sonic_mv)
    MainMenuView mUltraSonicMv;
    @BindView(R.id.ultra_setting_cb)
    CheckBox mUltraSettingCb;

    boolean progressShown = false;

    /**
     * True only around the programmatic setChecked in updateUltraSetting, so the checkbox listener
     * can tell it from a user tap.
     */
    private boolean applying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ultra_sonic;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //register for message events
        EventBus.getDefault().register(this);
    }

    /**
     * Set when a distance comes back from the editor; a work-server join then sends tmpDist and
     * clears it.
     */
    boolean distanceChanged = false;
    /**
     * Distance text as returned by the editor, without the unit.
     */
    private String tmpDist;

    /**
     * On a join both values are queried only while hasConnected is false, but a pending distance
     * is sent regardless of hasConnected.
     */
    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if (event instanceof WorkServerEvent) {
            WorkServerEvent weEvent = (WorkServerEvent) event;
            switch (weEvent.getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (device != null) {
                        //query the ultrasonic values
                        if (!hasConnected) {
                            DeviceCommander.getInstance().queryUltraSetting(device, this, this);
                            DeviceCommander.getInstance().queryUltraDistance(device, this, this);
                        }
                        if (distanceChanged) {
                            sendDistance(tmpDist);
                            // The flag is cleared even when sendDistance returns early on empty or
                            // bad text or the send is refused, so the pending value is not retried
                            // at later joins.
                            distanceChanged = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateDistance(byte[] value, boolean update) {
        // Anything but exactly one byte, including null, is ignored.
        if (value == null || value.length != 1) {
            return;
        }
        // The byte is signed, so a stored 0xC8 shows as -56cm.
        byte distance = value[0];
        if (mUltraSonicMv != null) {
            mUltraSonicMv.setListContent(distance + "cm");
        }
        // With update true the "UltraDistance" column is written through updateBuilder; a
        // SQLException is printed and dropped, leaving the screen updated.
        if (update) {
            //write this data to the DB
            //update the DB
            try {
                updateBuilder.updateColumnValue("UltraDistance", value);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateUltraSetting(byte[] value, boolean update) {
        if (value == null || value.length != 1) {
            return;
        }
        byte setting = value[0];
        // 0 unchecks and 1 checks; any other byte leaves checked false, so it unchecks too.
        boolean checked = false;
        if (setting == 0) {
            checked = false;
        } else if (setting == 1) {
            checked = true;
        }
        if (mUltraSettingCb != null) {
            // A value shown from the device is not sent back to it as a set command.
            applying = true;
            mUltraSettingCb.setChecked(checked);
            applying = false;
        }
        // Same database handling as updateDistance, for the "UltraSetting" column.
        if (update) {
            //update the DB
            try {
                updateBuilder.updateColumnValue("UltraSetting", value);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.ultra_sonic_settings);
        // Cached values are applied before the checkbox listener exists, so the initial state is
        // never sent to the device.
        if (device != null) {
            updateUltraSetting(device.getUltraSetting(), false);
            updateDistance(device.getUltraDistance(), false);
        }
        mUltraSettingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (applying) {
                    return;
                }
                // Only a connected device gets the command; otherwise the online prompt appears
                // and the checkbox keeps the user's new state on screen.
                if (connected) {
                    byte[] value = new byte[1];
                    if (isChecked) {
                        value[0] = 0x01;
                    } else {
                        value[0] = 0x00;
                    }
                    // On an accepted send the setting dialog waits for the 85 reply or a timeout,
                    // and the value is stored at once; updateUltraSetting re-sets the box under
                    // applying, so this listener does not run again.
                    if (DeviceCommander.getInstance().setUltraSetting(device, value, UltraSonicActivity.this, UltraSonicActivity.this)) {
                        settingDialog.show();
                        updateUltraSetting(value, true);
                    }
                } else {
                    showOnlineDialog();
                }
            }
        });

        // Notices are shown only while enabled, between onResume and onPause.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showNotice(title, message);
                }
            }
        });
    }

    protected void showNotice(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        //update the sharedPreference
        UserPreference.getInstance().saveIsRead(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] bytes) {
        // Packets are dropped when null, when currentMac differs from the device's MAC, or when
        // PacketDispatcher rejects them; byte 3 separates replies (0x00) from heartbeats (0x20),
        // and byte 4 holds the sub-command.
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
                if (searchingDialog != null) {
                    if (searchingDialog != null) {
                        searchingDialog.dismiss();
                    }
                }
                // Any reply marks the link as established, so later work-server joins stop
                // querying both values.
                hasConnected = true;
                byte[] content = PacketDispatcher.getPayload(bytes);
                byte subCmd = bytes[4];
                switch (subCmd) {
                    // 84 and 86 are query replies for the flag and the distance; 85 and 87
                    // acknowledge their set commands and close the setting dialog.
                    case 84:
                        //search the ultra set result
                        updateUltraSetting(content, true);
                        break;
                    case 85:
                        settingDialog.dismiss();
                        ToastUtils.showToast(this, R.string.set_ok);
                        break;
                    case 86:
                        updateDistance(content, true);
                        break;
                    case 87:
                        settingDialog.dismiss();
                        ToastUtils.showToast(UltraSonicActivity.this, R.string.set_ok);
                        break;
                }
                break;
            case 0x20:
                //the heartbeat datas
                content = PacketDispatcher.getPayload(bytes);
                PacketDispatcher.getMac(bytes);
                subCmd = bytes[4];
                // Sub-commands 1 and 2 carry the connection state in the first payload byte, 1
                // meaning connected, and each connected heartbeat queries both values again.
                if (subCmd == 1 || subCmd == 2) {
                    connected = (content[0] == 1);
                    if (connected) {
                        DeviceCommander.getInstance().queryUltraDistance(device, this, this);
                        DeviceCommander.getInstance().queryUltraSetting(device, this, this);
                        if (!progressShown) {
                            if (searchingDialog != null && searchingDialog.isShowing()) {
                                searchingDialog.show();
                                progressShown = true;
                            }
                        }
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
        // In AP mode both values are queried on every resume, with no searching dialog.
        if (isAp) {
            //AP network: query the ultrasonic values directly
            DeviceCommander.getInstance().queryUltraSetting(device, this, this);
            DeviceCommander.getInstance().queryUltraDistance(device, this, this);
        }
        enabled = true;
    }

    @Override
    public void onResponse(boolean sent, byte[] packet) {
        super.onResponse(sent, packet);
    }

    @Override
    public void onTimeout() {
        // UI work is posted to the main thread and skipped when not resumed; any open setting or
        // searching dialog is closed after the timeout toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(UltraSonicActivity.this);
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

    private void sendDistance(String distance) {
        // Empty or null text sends nothing and shows nothing.
        if (!TextUtils.isEmpty(distance)) {
            byte[] value = new byte[1];
            try {
                // The cast keeps only the low 8 bits, so 150 becomes -106 and is then shown as
                // -106cm; non-digit text also throws and gets the same toast.
                value[0] = (byte) (Integer.parseInt(distance));
            } catch (NumberFormatException e) {
                // A number too long for an int.
                ToastUtils.showToast(this, R.string.ultra_exa_error);
                return;
            }
            // On an accepted send the setting dialog waits for the 87 reply or a timeout, and the
            // value is stored and shown at once.
            if (DeviceCommander.getInstance().setUltraDistance(device, value, UltraSonicActivity.this, UltraSonicActivity.this)) {
                settingDialog.show();
                updateDistance(value, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1000 is handled, so a cancelled edit changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        tmpDist = data.getStringExtra("information");
                        // The raw text is shown without "cm" until a send or a reply reformats it
                        // through updateDistance.
                        mUltraSonicMv.setListContent(tmpDist);
                        // The flag stays set after a connected send too, so the next work-server
                        // join sends tmpDist again.
                        distanceChanged = true;
                        if (connected) {
                            sendDistance(tmpDist);
                        } else {
                            showOnlineDialog();
                        }
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.back_iv, R.id.ultra_sonic_mv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ultra_sonic_mv:
                //put the value into the next activity bundle
                Intent intent = new Intent(UltraSonicActivity.this, NationalEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.ultra_sonic_distance));
                String listContent = mUltraSonicMv.getListContent();
                // strip the "cm" unit only when it is shown
                listContent = TextUtils.isEmpty(listContent) || !listContent.endsWith("cm") ? listContent : listContent.substring(0, listContent.length() - 2);
                bundle.putString("information", listContent);
                bundle.putInt("hint", R.string.ultra_hint);
                bundle.putInt("inputType", NationalEditActivity.INPUT_NUMBER);
                intent.putExtras(bundle);
                // Request code 1000 is the one onActivityResult handles.
                startActivityForResult(intent, 1000);
                break;
        }
    }
}
