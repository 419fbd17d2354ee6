/*
 * Lets the user pick a Wi-Fi hotspot from a scan and connect the phone to it directly, then
 * records a device and opens the success screen. onCreate prepares the dialogs, the text watcher
 * and the location prompt. Tapping the pull-down icon checks the location permission and calls
 * startScan, which points WifiEvents at messageHandler and registers three broadcast receivers
 * once. A SCAN_RESULTS message opens a HotspotPopupWindow, whose selection calls
 * onHotspotSelected. The connect button calls connectToSelectedHotspot, after which CONNECTED or
 * failure messages finish or reset the attempt. The connecting flag gates that second half, and
 * onDestroy unregisters the receivers.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver.ConnectedStateReceiver;
import com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver.ScanResultReceiver;
import com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver.WiFiStateReceiver;
import com.pelralia.summeidamowerwifi.ui.common.HotspotPopupWindow;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.helper.DatabaseHelper;
import app.helper.ActivityNavigator;
import app.helper.ToastUtils;
import app.wifi.WifiItem;
import wifi.HotspotConnectTask;
import wifi.WifiEvents;
import wifi.WifiHelper;
import androidx.core.app.ActivityCompat;

/**
 * Implements HotspotSelectListener so the popup built in the handler can report the chosen hotspot
 * back through onHotspotSelected.
 */
public class  DirectModelConnectActivity extends BaseActivity implements HotspotPopupWindow.HotspotSelectListener {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.information_et)
    EditText mHotSpotEt;
    @BindView(R.id.pull_down_iv)
    ImageView mPullDownIv;
    @BindView(R.id.connect_tv)
    TextView mConnectTv;
    @BindView(R.id.connect_layout)
    LinearLayout mConnectLayout;

    private int connectionStep=0;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the thread constructing the activity and its messages run there.
     */
    private Handler messageHandler=new WifiMessageHandler();
    private WifiHelper wifiHelper;
    /**
     * Keeps repeated scans from registering the receivers a second time; onDestroy sets it back to
     * false.
     */
    private boolean receiversRegistered=false;

    private WiFiStateReceiver wifiStateReceiver;
    private ScanResultReceiver scanResultReceiver;
    private ConnectedStateReceiver connectedStateReceiver;
    private Dialog progressDialog;
    private HashMap resultMap;
    private List scanResults;//存放已扫描到的所有热点
    private HotspotPopupWindow hotspotPopup;
    private boolean hotspotSelected=false;//用户是否已选中热点（未选中时，扫描结果以弹出列表显示）
    private ProgressDialog searchDialog;//搜索热点时弹出的进度条对话框
    /**
     * True from connectToSelectedHotspot until a WRONG_PASSWORD or CONNECT_FAILED message clears
     * it; CONNECTED messages are ignored while it is false.
     */
    private boolean connecting=false;
    private ProgressDialog connectDialog;
    private WifiItem selectedHotspot;//被用户选中的热点
    public static final String logTag = "DirectModelConnectActivity";
    @BindColor(R.color.white_50)
    int mWhite50;
    /**
     * Stays null if the DAO lookup in onCreate throws SQLException.
     */
    private Dao deviceDao=null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_direct_model_connect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            deviceDao= DatabaseHelper.getInstance(this).getDao(DeviceDao.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mTitleTextTv.setText(R.string.local_model);
        // The button starts disabled and the text watcher enables it once the field holds at least
        // one character.
        setConnectButtonEnabled(false);

        searchDialog=new ProgressDialog(this);
        searchDialog.setMessage(getString(R.string.searching));

        connectDialog=new ProgressDialog(this);
        connectDialog.setMessage(getString(R.string.connect));

        progressDialog=new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Log.e(logTag, "isAp---"+ UserPreference.getInstance().getISAp());
        mHotSpotEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the emptiness of the text is checked, so typed text enables the button too;
                // the click handler still requires selectedHotspot.
                if (s.length() > 0) {
                    setConnectButtonEnabled(true);
                } else {
                    setConnectButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs on every create; when neither location provider is on, a non-cancelable dialog
        // stays up until the user finishes the activity or opens the settings.
        promptEnableLocation();
    }

    /**
     * Below API 23 runtime permissions do not apply, so the scan starts at once; otherwise the
     * scan is started from onRequestPermissionsResult after the grant.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BaseGpsErrorActivity.PERMISSIONS_LOCATION);
            }else{
                startScan();
            }
        } else {
            startScan();
        }

    }


    /**
     * Registers three receivers: one for Wi-Fi on/off changes, one for scan results and one for
     * supplicant and network state. Each one created here is unregistered in onDestroy.
     */
    private void registerReceivers(){
        //创建状态变化广播接收器并注册
        wifiStateReceiver=new WiFiStateReceiver();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, stateFilter);
        //创建扫描到热点广播接收器并注册
        scanResultReceiver=new ScanResultReceiver();
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(scanResultReceiver, scanFilter);
        //创建连接状态变化的广播接收器并注册
        connectedStateReceiver=new ConnectedStateReceiver();
        IntentFilter connectedFilter = new IntentFilter();
        connectedFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        connectedFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(connectedStateReceiver, connectedFilter);
        receiversRegistered=true;
    }

    /**
     * Returns true if either the GPS or the network provider is on, so a network-only setting is
     * enough.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    private void promptEnableLocation(){
        if(!isLocationEnabled(this)){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.notification).setMessage(R.string.location_msg)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 8 is matched in onActivityResult so the check repeats
                            // when the user returns from settings.
                            startActivityForResult(intent, 8);
                        }
                    })
                    .setCancelable(false).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The grant counts only if the first permission returned is ACCESS_COARSE_LOCATION and
            // its first result is PERMISSION_GRANTED; otherwise a toast is shown and no scan
            // starts.
            case BaseGpsErrorActivity.PERMISSIONS_LOCATION:
                if (permissions.length > 0 &&
                        permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        (grantResults.length > 0 & grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //权限请求成功，开始扫描热点
                    startScan();
                } else {
                    //权限失败提示
                    Toast.makeText(this, "权限-------", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 8:
                // Asks again, so the dialog keeps coming back while location stays off after the
                // user returns.
                promptEnableLocation();
                break;
        }
    }

    private void setConnectButtonEnabled(boolean enable){
        if(enable){
            mConnectTv.setBackgroundColor(Color.WHITE);
        }else{
            // A disabled button is shown with the half-transparent white color resolved by the
            // view binding.
            mConnectTv.setBackgroundColor(mWhite50);
        }
        mConnectTv.setEnabled(enable);
    }

    private void startScan(){
        // Cleared so that the results of this scan open the popup list again even if a hotspot was
        // picked earlier.
        hotspotSelected=false;
        //处理消息
        WifiEvents.setHandler(messageHandler);
        //创建wifi助手并调用其开启扫描api

        wifiHelper=WifiHelper.getInstance();
        wifiHelper.getConnectionInfo();
        wifiHelper.startScan();
        //显示搜索中的进度条对话框
        searchDialog.show();
        // New lists replace the previous ones on every scan.
        scanResults=new ArrayList();
        resultMap=new HashMap();
        //注册广播接收器
        if(!receiversRegistered){
            registerReceivers();
        }
    }


    @OnClick({R.id.back_iv, R.id.pull_down_iv, R.id.connect_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pull_down_iv:
                requestLocationPermission();
                break;
            case R.id.connect_tv:
                // A hotspot must have been chosen from the popup; text typed into the field alone
                // does nothing here.
                if(selectedHotspot!=null){
                    connectToSelectedHotspot();
                }
                break;
        }
    }

    public void connectToSelectedHotspot(){
        // Drops the current connection and removes its network entry before starting the hotspot
        // connection.
        wifiHelper.disconnect();

        WifiInfo wifiInfo= wifiHelper.getConnectionInfo();
        if (wifiInfo != null) {
            int networkId=wifiInfo.getNetworkId();
            wifiHelper.removeNetwork(networkId);
        }
        //开启线程连接热点
        new HotspotConnectTask(this, selectedHotspot).run();
        connectDialog.show();
        // Set only after the task has been started and the dialog shown; messages are handled
        // later on the handler thread, so they see it set.
        connecting=true;
    }

    @Override
    public void onHotspotSelected(WifiItem hotspot) {
        // Setting the text also fires the text watcher, which enables the connect button.
        mHotSpotEt.setText(hotspot.getSsid());
        // Marks the selection so later SCAN_RESULTS messages refresh the list without opening the
        // popup again.
        hotspotSelected=true;
        selectedHotspot=hotspot;
    }

    /**
     * Runs on the activity's thread and reads and writes the activity's fields directly, so no
     * locking is used.
     */
    class WifiMessageHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("WIFIX", "message : " + msg.what);
            switch (msg.what) {
                case WifiEvents.SCAN_RESULTS://扫描到的热点列表
                    if (scanResults == null) {
                        scanResults = new ArrayList<>();
                    }
                    // Clears the list and refills it from msg.obj, which must be a List, keeping
                    // the same list object the popup may hold.
                    scanResults.clear();
                    scanResults.addAll((List) msg.obj);
                    Log.d("WIFIX", "size-------"+scanResults.size());
                    searchDialog.dismiss();
                    if(!hotspotSelected){
                        // Any earlier popup is dismissed first so only one list is on screen.
                        if(hotspotPopup!=null){
                            hotspotPopup.dismiss();
                            hotspotPopup=null;
                        }

                        // The popup is as wide as the hotspot field and reports a choice back to
                        // this activity.
                        hotspotPopup=new HotspotPopupWindow(DirectModelConnectActivity.this, scanResults, mHotSpotEt.getWidth(), DirectModelConnectActivity.this);
                        hotspotPopup.show(mHotSpotEt);
                    }
                    break;
                case WifiEvents.RESCAN://重新扫描
                    // Starts another scan without showing the search dialog.
                    wifiHelper.startScan();
                    break;
                case WifiEvents.STATE_OTHER:
                    break;
                case WifiEvents.CONNECTED://当前连接的热点名称（带引号）
                    // Ignores connection reports that arrive before the user has pressed connect,
                    // or after a failure has cleared the flag.
                    if(!connecting){
                        break;
                    }

                    String quotedSsid= (String) msg.obj;
                    // Strips the first and last characters, the quotes: a message of "abc" with
                    // quotes gives abc, which is then compared with the chosen SSID.
                    String ssid=quotedSsid.substring(1,quotedSsid.length()-1);

                    String name=selectedHotspot.getSsid();
                    // On a mismatch the code tears down the current network and reconnects. It
                    // keeps doing this for each CONNECTED message while connecting stays true,
                    // that is until a connect failure resets it.
                    if (ssid.equals(name)) {
                        //连接成功
                        //保存参数到数据库

                        DeviceDao deviceDao = new DeviceDao();
                        deviceDao.setDeviceMac("000000000000");
                        deviceDao.setOnlie(true);
                        deviceDao.setDeviceSN("");
                        DeviceDao useDevice = UseDevice.getInstance().getDeviceDao();
                        useDevice.setDeviceMac("000000000000");
                        useDevice.setOnlie(true);
                        useDevice.setDeviceSN("");
                        try {
                            // Qualified with the outer class because the local variable of the
                            // same name hides the field.
                            DirectModelConnectActivity.this.deviceDao.create(deviceDao);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        //弹出绑定成功提示
                        connectDialog.dismiss();
                        // Opens the success screen, records AP mode in preferences, then closes
                        // this screen.
                        ActivityNavigator.startActivity(DirectModelConnectActivity.this,ConnectSuccessActivity.class);
                        UserPreference.getInstance().saveIsAp(true);
                        finish();
                    }else {
                        Log.e(logTag,"...............");
                        connectToSelectedHotspot();
                    }
                    break;
                // There is no break here, so WRONG_PASSWORD falls through into CONNECT_FAILED: a
                // wrong password shows the toast and then also runs the failure handling.
                case WifiEvents.WRONG_PASSWORD:
                    ToastUtils.showToastMessage(DirectModelConnectActivity.this,"wrong passWord");
                case WifiEvents.CONNECT_FAILED:
                    Log.e(logTag,"ffffffffffff");
                    // Only the first failure of an attempt dismisses the dialog and shows the
                    // toast; clearing the flag makes later CONNECTED messages ignored.
                    if(connecting){
                        connecting=false;
                        connectDialog.dismiss();
                        Toast.makeText(DirectModelConnectActivity.this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // Any other message code is only logged.
                    Log.d("WIFIX", "unknown message: " + msg.what);

            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver created by registerReceivers is unregistered here; if no scan was started
        // all three are null and nothing is unregistered.
        receiversRegistered=false;
        if(wifiStateReceiver!=null){
            unregisterReceiver(wifiStateReceiver);
        }
        if(scanResultReceiver!=null){
            unregisterReceiver(scanResultReceiver);
        }
        if(connectedStateReceiver!=null){
            unregisterReceiver(connectedStateReceiver);
        }

    }
}
