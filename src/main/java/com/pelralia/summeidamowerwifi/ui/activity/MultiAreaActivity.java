/*
 * Shows and edits four mowing areas of the connected device, each a distance in metres and a
 * percentage. When the device is connected, tapping a row opens DistanceAreaActivity with the
 * row's current texts. The returned values are shown, sent with sendAreaSetting and written to the
 * device record; while the link is down they are held until the WORK_SERVER_JOINED event sends
 * them. Device packets arrive through EventBus in onMessageEvent: a 12-byte area block refreshes
 * all rows, an acknowledgement closes the setting dialog, and link-status packets set connected
 * and request status. Rows 0 to 3 serve alike as request codes, setting types and, offset by one,
 * the multiArea1 to multiArea4 columns.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import java.sql.SQLException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog.MessageDialog;

import app.helper.BitUtils;
import app.helper.HexUtils;
import app.helper.ToastUtils;

import command.DeviceCommander;

import packet.PacketDispatcher;

public class MultiAreaActivity extends CommunicationActivity {

    public static final String TAG = "MultiAreaActivity";

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.distance1_tv)
    TextView mDistance1Tv;
    @BindView(R.id.area1_tv)
    TextView mArea1Tv;
    @BindView(R.id.distance2_tv)
    TextView mDistance2Tv;
    @BindView(R.id.area2_tv)
    TextView mArea2Tv;
    @BindView(R.id.distance3_tv)
    TextView mDistance3Tv;
    @BindView(R.id.area3_tv)
    TextView mArea3Tv;
    @BindView(R.id.distance4_tv)
    TextView mDistance4Tv;
    @BindView(R.id.area4_tv)
    TextView mArea4Tv;

    /**
     * Set by every accepted result and cleared only when the WORK_SERVER_JOINED branch sends the
     * stored values, which are always those of the last result returned.
     */
    private boolean hasPendingResult = false;
    private String distanceResult;
    private String areaResult;
    /**
     * Row index 0 to 3, taken from the request code of the result.
     */
    private int pendingAreaIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_area;
    }

    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if (event instanceof WorkServerEvent) {
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    if (null != device) {
                        if (hasPendingResult) {
                            settingDialog.show();
                            sendAreaSetting(pendingAreaIndex, distanceResult, areaResult);
                            hasPendingResult = false;
                        }
                        if (!hasConnected) {
                            DeviceCommander.getInstance().requestStatus(device, this, this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves the rows and the pending state unchanged.
        if (resultCode == RESULT_OK && null != data) {
            distanceResult = data.getStringExtra("distance");
            areaResult = data.getStringExtra("area");
            hasPendingResult = true;
            pendingAreaIndex = requestCode;
            // The request code equals the row index set in onViewClicked. For example, code 2 with
            // distance "15" and area "40" makes the third row show 15m and 40%. Any other code
            // updates no row but still becomes pendingAreaIndex.
            switch (requestCode)
            {
                case 0:
                    mDistance1Tv.setText(distanceResult + "m");
                    mArea1Tv.setText(areaResult + "%");
                    break;
                case 1:
                    mDistance2Tv.setText(distanceResult + "m");
                    mArea2Tv.setText(areaResult + "%");
                    break;
                case 2:
                    mDistance3Tv.setText(distanceResult + "m");
                    mArea3Tv.setText(areaResult + "%");
                    break;
                case 3:
                    mDistance4Tv.setText(distanceResult + "m");
                    mArea4Tv.setText(areaResult + "%");
                    break;
            }
            // While not connected, the values stay pending for the WORK_SERVER_JOINED handler.
            if (connected) {
                sendAreaSetting(pendingAreaIndex, distanceResult, areaResult);
            } else {
                showOnlineDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAreaViews();
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                // enabled is true only between onResume and onPause, so a notice that arrives
                // while paused is dropped.
                if (enabled) {
                    showReadNotice(title, content);
                }
            }
        });
    }

    protected void showReadNotice(String title, String content) {
        new MessageDialog(this, title, content).show();
        // The notice is marked read as soon as the dialog is shown, not when it is dismissed.
        UserPreference.getInstance().saveIsRead(true);
    }

    /**
     * type selects the area (0 to 3); distance and area are decimal strings, and a non-numeric one
     * makes parseInt throw NumberFormatException.
     */
    private void sendAreaSetting(int type, String distance, String area) {
        byte[] typeByte = {(byte) type};
        // Distance is sent as the two low-order bytes of the int
        byte[] distanceByte = Arrays.copyOfRange(BitUtils.intToBytes(Integer.parseInt(distance)), 2, 4);
        byte[] areaByte = {(byte) Integer.parseInt(area)};
        // Rebuilds the 3-byte layout of the device's area block (two distance bytes, then one
        // percentage byte) so the row and stored record match what was sent.
        byte[] data = new byte[3];
        System.arraycopy(distanceByte, 0, data, 0, 2);
        System.arraycopy(areaByte, 0, data, 2, 1);
        if (null != device) {
            // The display and storage update only when sendSetting reports success, and nothing
            // happens without a device.
            if (DeviceCommander.getInstance().sendSetting(device, this, this, typeByte, distanceByte, areaByte)) {
                showAreaData(type, data, true);
            }
        }
    }

    // Four areas of 3 bytes each: 2-byte distance followed by 1-byte percentage
    private void handleMultiAreaData(byte[] data) {
        // Any other length is ignored and leaves every row as it was.
        if (data.length != 12) {
            return;
        }
        // Area n takes bytes 3n to 3n+2; for example, index 2 takes bytes 6 and 7 for distance and
        // byte 8 for the percentage.
        byte[] area1 = Arrays.copyOfRange(data, 0, 3);
        byte[] area2 = Arrays.copyOfRange(data, 3, 6);
        byte[] area3 = Arrays.copyOfRange(data, 6, 9);
        byte[] area4 = Arrays.copyOfRange(data, 9, 12);
        showAreaData(0, area1, true);
        showAreaData(1, area2, true);
        showAreaData(2, area3, true);
        showAreaData(3, area4, true);
    }

    /**
     * data needs at least three bytes: the first two are decoded by bytesToInt as the distance,
     * and the third is printed as a signed Java byte for the percentage; null skips the row. With
     * needSaveToDb, the raw bytes go to column multiArea1 to multiArea4, and a SQLException is
     * only printed, leaving the row already shown.
     */
    private void showAreaData(int type, byte[] data, boolean needSaveToDb) {
        if (null != data) {
            Log.e(TAG, "data------"+ HexUtils.toHexString(data, "-"));
            switch (type) {
                case 0:
                    mDistance1Tv.setText(String.valueOf(BitUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2))) + "m");
                    mArea1Tv.setText(String.valueOf(data[2]) + "%");
                    if (needSaveToDb) {
                        try {
                            updateBuilder.updateColumnValue("multiArea1", data);
                            updateBuilder.update();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    mDistance2Tv.setText(String.valueOf(BitUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2))) + "m");
                    mArea2Tv.setText(String.valueOf(data[2]) + "%");
                    if (needSaveToDb) {
                        try {
                            updateBuilder.updateColumnValue("multiArea2", data);
                            updateBuilder.update();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    mDistance3Tv.setText(String.valueOf(BitUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2))) + "m");
                    mArea3Tv.setText(String.valueOf(data[2]) + "%");
                    if (needSaveToDb) {
                        try {
                            updateBuilder.updateColumnValue("multiArea3", data);
                            updateBuilder.update();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    mDistance4Tv.setText(String.valueOf(BitUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2))) + "m");
                    mArea4Tv.setText(String.valueOf(data[2]) + "%");
                    if (needSaveToDb) {
                        try {
                            updateBuilder.updateColumnValue("multiArea4", data);
                            updateBuilder.update();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fills the rows from the stored device record without writing it back; with no device, the
     * rows keep their layout text.
     */
    private void initAreaViews() {
        mTitleTextTv.setText(R.string.multi_area);
        if (null != device) {
            showAreaData(0, device.getMultiArea1(), false);
            showAreaData(1, device.getMultiArea2(), false);
            showAreaData(2, device.getMultiArea3(), false);
            showAreaData(3, device.getMultiArea4(), false);
        }
    }

    @Override
    public void onResponse(boolean success, byte[] body) {
        super.onResponse(success, body);
    }

    @Override
    public void onTimeout() {
        // The dialogs and toast must be handled on the UI thread, and nothing is shown unless
        // resumed is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    ToastUtils.showNetTimeoutToast(MultiAreaActivity.this);
                    if (null != settingDialog && settingDialog.isShowing()) {
                        settingDialog.dismiss();
                    }
                    if (null != searchingDialog && searchingDialog.isShowing()) {
                        searchingDialog.dismiss();
                    }
                }
            }
        });
    }

    @OnClick({R.id.back_iv, R.id.multi_area_layout1, R.id.multi_area_layout2, R.id.multi_area_layout3, R.id.multi_area_layout4})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, DistanceAreaActivity.class);
        Bundle bundle = new Bundle();
        // Each row passes its type and its current texts, which still hold the m and % suffixes.
        // It also uses its index as the request code, so onActivityResult knows which row to
        // update.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.multi_area_layout1:
                // A row opens for editing only while connected; otherwise the online dialog is
                // shown instead.
                if (connected) {
                    bundle.putInt("type", 0);
                    bundle.putString("distance", mDistance1Tv.getText().toString().trim());
                    bundle.putString("area", mArea1Tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                } else {
                    showOnlineDialog();
                }
                break;
            case R.id.multi_area_layout2:
                if (connected) {
                    bundle.putInt("type", 1);
                    bundle.putString("distance", mDistance2Tv.getText().toString().trim());
                    bundle.putString("area", mArea2Tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    showOnlineDialog();
                }
                break;
            case R.id.multi_area_layout3:
                if (connected) {
                    bundle.putInt("type", 2);
                    bundle.putString("distance", mDistance3Tv.getText().toString().trim());
                    bundle.putString("area", mArea3Tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                } else {
                    showOnlineDialog();
                }
                break;
            case R.id.multi_area_layout4:
                if (connected) {
                    bundle.putInt("type", 3);
                    bundle.putString("distance", mDistance4Tv.getText().toString().trim());
                    bundle.putString("area", mArea4Tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                } else {
                    showOnlineDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set the first time the link comes up, so later link-up packets request status without
     * showing the searching dialog again; this class never resets it.
     */
    boolean searchingDialogShown = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        if ((null != data) && (data.length > 0)) {
            if (currentMac.equals(device.getDeviceMac())) {
                if (PacketDispatcher.isValid(data)) {
                    // Byte 3 is the module type and byte 4 the sub-type;
                    // PacketDispatcher.getPayload extracts the value bytes.
                    byte moduleType = data[3];
                    switch (moduleType) {
                        case(byte) 0x00:
                            if (null != searchingDialog) {
                                searchingDialog.dismiss();
                            }
                            // Any module 0x00 packet counts as a reply, which stops
                            // WORK_SERVER_JOINED from requesting status again.
                            hasConnected = true;
                            byte[] valueData = PacketDispatcher.getPayload(data);
                            byte typeByte = data[4];
                            switch (typeByte) {
                                case (byte) 0x0D:
                                    handleMultiAreaData(valueData);
                                    break;
                                case(byte) 0x0E:
                                    settingDialog.dismiss();
                                    ToastUtils.showToast(this, R.string.set_ok);
                                    break;
                            }
                            break;
                        case (byte) 0x20:
                            byte[] value = PacketDispatcher.getPayload(data);
                            byte subType = data[4];
                            switch (subType) {
                                case(byte) 0x01:
                                case(byte) 0x02:
                                    // A first payload byte of 0x01 means connected; any other
                                    // value marks the link as down.
                                    connected = (value[0] == 0x01) ? true : false;
                                    if (connected) {
                                        DeviceCommander.getInstance().requestStatus(device, this, this);

                                        if (!searchingDialogShown) {
                                            searchingDialog.show();
                                            searchingDialogShown = true;
                                        }
                                    }
                                    break;
                            }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
        // onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters; a pause without a stop gets no onStart to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In AP mode the link counts as up at once, and status is requested without waiting for a
        // link packet.
        if (isAp) {
            DeviceCommander.getInstance().requestStatus(device, this, this);
            connected = true;
        }
        enabled = true;
    }

    /**
     * Runs before onResume, so the isRegistered check there skips a second registration after a
     * full start.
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
