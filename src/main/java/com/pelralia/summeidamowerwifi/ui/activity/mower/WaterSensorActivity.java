/*
 * Screen for a mower's rain sensor. A check box turns the sensor on or off, and a menu row shows
 * and edits the rain delay in minutes. User changes are sent through DeviceCommander, and once a
 * send is accepted they are shown and saved through updateBuilder. Replies and status packets
 * arrive as byte arrays over EventBus in onMessageEvent, which applies reported values, tracks the
 * online state and closes dialogs. The delay is edited in NationalEditActivity and returned
 * through onActivityResult. A WORK_SERVER_JOINED event sends the returned text again while
 * delayPending is set.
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
import app.net.link.CommandDispatcher;
import packet.PacketDispatcher;
import app.helper.BitUtils;
import app.helper.ToastUtils;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterSensorActivity extends CommunicationActivity implements CommandDispatcher.CommandListener {

    @BindView(R.id.watter_setting_cb)
    CheckBox mWatterSettingCb;
    @BindView(R.id.time_setting_mv)
    MainMenuView mTimeSettingMv;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    /**
     * Last delay text returned by the edit screen. It is kept so a WORK_SERVER_JOINED event can
     * send it again while delayPending is set.
     */
    private String delayText;

    /**
     * 进入页面后是否有待发送的延时下发
     */
    boolean delayPending = false;

    /**
     * 上线后是否已显示过搜索对话框
     */
    boolean dialogShown = false;

    /**
     * True only while applyRainSetting changes the check box from code. During that time the check
     * listener returns before sending anything.
     */
    private boolean applying = false;

    /**
     * Fills the check box and the delay row from the values stored on device without saving them.
     * It then installs the listener that turns a user toggle into a one-byte set command. onCreate
     * calls it.
     */
    private void bindWatterSettingCheck(){
        if (device != null) {
            applyRainSetting(device.getRainSetting(), false);
            applyRainDelay(device.getRainDelay(), false);
        }
        mWatterSettingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (applying) {
                    return;
                }
                // When offline, a toggle sends nothing and leaves the box in its new state; only
                // the online dialog is shown.
                if(connected){
                    //开 关的下发
                    byte[] cmd = new byte[1];
                    // 0x01 means on and 0x02 means off, the same values that applyRainSetting
                    // decodes.
                    if (isChecked) {
                        cmd[0] = (byte)0x01;
                    } else {
                        cmd[0] = (byte)0x02;
                    }
                    // The wait dialog appears and the value is saved only if the commander accepts
                    // the send. applyRainSetting then sets the box under the applying guard, so no
                    // second command goes out.
                    if (DeviceCommander.getInstance().sendRainSetting(device, cmd, WaterSensorActivity.this, WaterSensorActivity.this)) {
                        settingDialog.show();
                        applyRainSetting(cmd, true);
                    }
                }else{
                    showOnlineDialog();
                }
            }
        });
    }

    /**
     * Empty text sends nothing; text that is no int shows the input error and sends nothing.
     */
    private void sendRainDelay(String time) {
        if (!TextUtils.isEmpty(time)) {
            byte[] temp;
            try {
                // parseInt throws for anything other than an optional sign and digits, and for
                // values outside the int range.
                temp = BitUtils.intToBytes(Integer.parseInt(time));
            } catch (NumberFormatException e) {
                ToastUtils.showToast(this, R.string.ultra_exa_error);
                return;
            }
            // Only temp[2] and temp[3] are sent as the two-byte delay, the same two-byte form that
            // applyRainDelay reads back.
            byte[] h4lData = new byte[] {temp[2], temp[3]};
            if (DeviceCommander.getInstance().sendRainDelay(device, h4lData, this, this)) {
                settingDialog.show();
                applyRainDelay(h4lData, true);
            }
        }
    }

/* ---------- 统一应用 + 持久化 ---------- */

    private void applyRainDelay(byte[] h4l, boolean persist) {
        // Any payload that is not exactly two bytes is ignored, so a missing or short reply leaves
        // the row as it was.
        if (h4l == null || h4l.length != 2) return;
        byte[] h4lArr = new byte[]{h4l[0], h4l[1]};
        // bytesToInt turns the two bytes into the minute count, and the row shows that number
        // followed by the min string.
        int minutes=BitUtils.bytesToInt(h4lArr);
        if (mTimeSettingMv != null) {
            mTimeSettingMv.setListContent( minutes+ getString(R.string.min));
        }
        // 仅用户主动操作时持久化
        if (persist) {
            try {
                // The two-byte array is stored as it is, not the parsed minute count.
                updateBuilder.updateColumnValue("rainDelay", h4l);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void applyRainSetting(byte[] setting, boolean persist) {
        // Only a one-byte value is used. 0x01 checks the box and any other byte clears it.
        if (setting == null || setting.length != 1) return;
        boolean rainOn = setting[0] == (byte) 0x01;          // 01 ON 02 OFF
        // A value shown from the device is not sent back to it as a set command.
        applying = true;
        mWatterSettingCb.setChecked(rainOn);
        applying = false;
        // 仅用户主动操作时持久化
        if (persist) {
            try {
                updateBuilder.updateColumnValue("rainSetting", setting);
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(value = {R.id.back_iv, R.id.time_setting_mv})
    public void onViewClicked(View view) {
        // Both listeners from the view binding end here and branch on the view id. Request code
        // 1000 is what onActivityResult checks to pick up the edited delay.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.time_setting_mv:
                Intent intent = new Intent(WaterSensorActivity.this, NationalEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.time_delay_set));
                String listContent = mTimeSettingMv.getListContent();
                // Cuts the last three characters, the unit suffix appended by applyRainDelay and
                // onActivityResult. For example, a 5-character text keeps its first 2 characters,
                // and a text shorter than 3 is passed whole.
                if (listContent.length() >= 3) {
                    listContent = listContent.substring(0, listContent.length() - 3);
                }
                bundle.putString("information", listContent);
                bundle.putInt("hint", R.string.time_hint);
                bundle.putInt("inputType", NationalEditActivity.INPUT_NUMBER);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.rain_setting);
        bindWatterSettingCheck();

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                // This class sets enabled to true in onResume and to false in onPause, so a
                // message that arrives while paused shows no dialog.
                if (enabled) {
                    showInfoDialog(title, message);//收到消息时弹窗提示
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_sensor;
    }

    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);

        // Only WORK_SERVER_JOINED is handled here, after the superclass has seen the event.
        if (event instanceof WorkServerEvent) {
            WorkServerEvent wsEvent = (WorkServerEvent)event;
            switch (wsEvent.getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (device != null) {
                        // The two queries go out only while no reply packet has set hasConnected.
                        if (!hasConnected) {
                            DeviceCommander.getInstance().queryRainSetting(device, this, this);
                            DeviceCommander.getInstance().queryRainDelay(device, this, this);
                        }
                        // 设备上线后补发待发送的延时设置
                        if (delayPending) {
                            sendRainDelay(this.delayText);
                            delayPending = false;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the delay edit screen, request 1000, is handled.
        if (RESULT_OK == resultCode && 1000 == requestCode) {
            if (intent != null) {
                delayText = intent.getStringExtra("information");
                mTimeSettingMv.setListContent(delayText + getString(R.string.min));
                //下发数据
                delayPending = true;
                if(connected){
                    sendRainDelay(delayText);
                }else{
                    showOnlineDialog();
                }
            }
        }
    }

    /**
     * Each dialog shown also marks messages as read in UserPreference.
     */
    protected void showInfoDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(WaterSensorActivity.this, title, content);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        if(data != null && currentMac.equals(device.getDeviceMac()) && PacketDispatcher.isValid(data)){
            int status;
            switch (data[3]){
                // Kind 0 is a command reply. It closes the searching dialog and sets hasConnected,
                // which stops onDeviceEvent from querying again.
                case 0:
                    if (searchingDialog != null) {
                        searchingDialog.dismiss();
                    }
                    hasConnected = true;

                    byte[] payload = PacketDispatcher.getPayload(data);
                    switch (data[4]){
                        case 0x32://延时

                            applyRainDelay(payload, true);
                            break;
                        case 0x20://雨水
                            applyRainSetting(payload, true);
                            break;
                        // 0x21 and 0x33 end the wait that a send started: the setting dialog
                        // closes and a success toast is shown.
                        case 0x21:
                        case 0x33:
                            settingDialog.dismiss();
                            ToastUtils.showToast(this, R.string.set_ok);
                            break;
                    }
                    break;
                // Kind 0x20 reports the online state. With command 0x01 or 0x02, a first payload
                // byte of 0x01 means online and any other byte offline.
                case 0x20:
                    byte[] buf = PacketDispatcher.getPayload(data);
                    PacketDispatcher.getMac(data);
                    switch (data[4]){
                        case 0x01:
                        case 0x02:
                            //在线
                            status= buf[0] ==(byte) 0x01?1:0;
                            connected = status==1?true:false;
                            if(connected){
                                //上线后查询当前设置
                                DeviceCommander.getInstance().queryRainSetting(device, this, this);
                                DeviceCommander.getInstance().queryRainDelay(device, this, this);
                                // dialogShown limits the searching dialog to one showing per
                                // activity instance, however often the device comes online.
                                if (!dialogShown) {
                                    searchingDialog.show();
                                    dialogShown = true;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
        // Events between pause and resume are missed; onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponse(boolean success, byte[] data) {
        super.onResponse(success, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters; a pause without a stop gets no onStart to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When resumed is true, both values are queried again and connected is set without waiting
        // for a status packet.
        if(resumed){
            DeviceCommander.getInstance().queryRainSetting(device, this, this);
            DeviceCommander.getInstance().queryRainDelay(device, this, this);
            connected = true;
        }
        enabled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers on every start. onResume registers only when this has not already happened.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTimeout() {
        // The toast and dialog work is posted with runOnUiThread so it runs on the main thread
        // whatever thread reports the timeout. Nothing happens unless resumed is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(WaterSensorActivity.this);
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
