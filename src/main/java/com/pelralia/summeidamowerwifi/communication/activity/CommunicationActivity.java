/*
 * Serves as an abstract base screen that binds CommunicationService, loads the selected device's
 * database row and turns device packets into subclass callbacks. onCreate looks up the row by the
 * MAC held in UseDevice and falls back to a placeholder device whose MAC is PacketFactory.NO_MAC.
 * It then binds the service, starts the state listeners and builds the main-thread handler.
 * Packets reach onResponse, which validates them and posts a MessageData to the handler; the
 * handler then calls onDeviceData or onDeviceState, or answers an online report. The screen
 * registers with EventBus on each resume, and the bus and the service binding are both released
 * when the screen finishes.
 */
package com.pelralia.summeidamowerwifi.communication.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.net.state.NetworkStateManager;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageData;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

import app.dialog.MessageDialog2;

import app.helper.AppUtils;
import app.helper.DatabaseHelper;
import app.helper.HexUtils;
import app.helper.MusicPlayer;

import app.net.link.CommandDispatcher.CommandListener;
import app.net.link.ResponseTimeoutManager.TimeoutCallback;

import listener.EventListener;
import com.pelralia.summeidamowerwifi.communication.event.events.ServerJoinedEvent;
import eventbus.EventBus;
import command.DeviceCommander;
import tcp.TcpConnectionManager;
import packet.PacketDispatcher;
import packet.PacketFactory;

/**
 * Subclasses override the empty hooks (onServiceBound, onServiceUnbinding, onDeviceData,
 * onDeviceState, onTimeout, onDeviceEvent) and read the public state fields, which this class
 * keeps current from packets and lifecycle calls.
 */
public abstract class CommunicationActivity extends BaseGpsErrorActivity implements EventListener,
                                                                                    CommandListener,
                                                                                    TimeoutCallback
{

    private static final String TAG = CommunicationActivity.class.getSimpleName();
	private Vibrator vibrator;

    /**
     * Non-null only between onServiceConnected and unbindCommunicationService;
     * bindCommunicationService binds only when this is null.
     */
    protected CommunicationService communicationService;
    
    public boolean hasConnected = false;

    /**
     * Set from connection reports (orders 1 and 2) in the handler, and forced true in AP mode by
     * onResponse.
     */
    public boolean connected = false;

    /**
     * Becomes true once an online report (order 3 with data 1) reaches the handler; nothing in
     * this class sets it back to false.
     */
    public boolean deviceOnline = false;

    /**
     * Decides whether an online report is answered with notifyOnline; reset to true in every
     * onCreate.
     */
    public boolean sendOnline = true;

    /**
     * Read from UserPreference in onCreate; in AP mode onResponse stores NO_MAC in currentMac
     * instead of the packet's MAC.
     */
    public boolean isAp = false;

    public String currentMac = "";

    public ProgressDialog searchingDialog;

    public ProgressDialog settingDialog;

    public MessageDialog2 onlineDialog;

    /**
     * Never null after onCreate, because an empty lookup or an SQLException leaves a placeholder
     * whose MAC is NO_MAC.
     */
    public DeviceDao device;

    public Dao daoDevice;

    /**
     * Both builders are filtered in onCreate to the same deviceMac, so running them reaches only
     * this device's row.
     */
    public UpdateBuilder updateBuilder;

    public QueryBuilder queryBuilder;

    /**
     * Lets a subclass skip the device status request that onResume sends for a real device.
     */
    public boolean refreshOnResume = true;

    private ServiceConnection serviceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {

            // communicationService is set before the onServiceBound hook runs, so overrides can
            // use it there.
            communicationService = ((CommunicationService.LocalBinder)iBinder).getService();

            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            Log.e(TAG, "MyService crashed!!");
            // Clearing the stale reference first lets bindCommunicationService pass its null check
            // and bind again.
            unbindCommunicationService();
            bindCommunicationService();

        }
    };

    private CommunicationActivityHandler handler;

    /**
     * Starts the network state watcher and the TCP connection manager with this activity; it is
     * called from onCreate.
     */
    private void registerStateListeners()
    {

        NetworkStateManager.getInstance().start(this);
        TcpConnectionManager.getInstance().init(this);

    }

    /**
     * Events from the internal bus reach the screens as onDeviceEvent.
     */
    @Override
    public void onEvent(BaseEvent event)
    {
        onDeviceEvent(event);
    }

    public void onDeviceEvent(BaseEvent baseEvent)
    {

        // The all-zero MAC marks a placeholder device with no real record, so no status request is
        // sent for it.
        if (baseEvent instanceof ServerJoinedEvent && !device.getDeviceMac().equals(PacketFactory.NO_MAC))
        {
            // The app-wide flag makes onResume stop calling startCommunication, and the status
            // request refreshes the device.
            MyApplication.getInstance().setServerJoined(true);
            DeviceCommander.getInstance().requestDeviceStatus(device, this, null);
        }
    }

    /**
     * Service
     * */

    protected void onServiceBound()
    {

    }

    protected void onServiceUnbinding()
    {

    }

    /**
     * Does nothing while a service reference is held; the reference arrives later, asynchronously,
     * in onServiceConnected.
     */
    public void bindCommunicationService()
    {

        if (communicationService == null)
        {

            Intent bindIntent = new Intent(this, CommunicationService.class);
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Runs the onServiceUnbinding hook even when nothing is bound, then unbinds and clears the
     * reference so a later bind can go through.
     */
    protected final void unbindCommunicationService()
    {

        onServiceUnbinding();

        if (communicationService != null)
        {

            unbindService(serviceConnection);
            communicationService = null;
        }
    }

    /**
     * Empty hook, called on the main thread for connection reports; online is true only when the
     * report's data byte is 1.
     */
    public void onDeviceState(boolean online, String mac)
    {

    }

    /**
     * Bound to the looper of the thread that creates it in onCreate, the main thread, so the hooks
     * below reach subclasses on the UI thread. msg.arg1 is 0 for device data, or the order byte 1,
     * 2 or 3 for status reports.
     */
    private class CommunicationActivityHandler extends Handler
    {
        WeakReference<CommunicationActivity> activityRef;

        public CommunicationActivityHandler(WeakReference<CommunicationActivity> ref)
        {
            activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg)
        {

            super.handleMessage(msg);

            CommunicationActivity activity = activityRef.get();
            // Every message comes from onResponse, which always puts a MessageData in obj.
            MessageData messageData = (MessageData)msg.obj;
            String mac = messageData.getMac();
            switch (msg.arg1)
            {

                case 0:
                    // 设备上报数据
                    Log.e("deviceresponse", Thread.currentThread().getName() + "--commu--"
                            + HexUtils.toHexString(messageData.getDatas(), "="));
                    // 运转
                    onDeviceData(messageData.getDatas());

                    break;
                case 1:
                case 2:
                {
                    // Example: a report whose data byte is 1 sets connected to true; 0 or any
                    // other value sets it to false.
                    connected = messageData.getData() == 1;
                    onDeviceState(connected, messageData.getMac());
                    break;
                }
                case 3:
                {
                    // 链接成功通知自己云 活着
                    if (messageData.getData() == 1) {

                        deviceOnline = true;

                        // A fresh DeviceDao carries only the reported MAC and the online flag to
                        // notifyOnline; the stored device row is not changed.
                        DeviceDao dao = new DeviceDao();
                        dao.setDeviceMac(mac);
                        dao.setOnlie(true);
                        if (sendOnline) {
                            DeviceCommander.getInstance().notifyOnline(dao, CommunicationActivity.this,
                                    CommunicationActivity.this);
                        }

                    }
                    break;
                }
            }

        }
    }

    public void onDeviceData(byte[] datas)
    {

    }

    /**
     * Shows the dialog only if it exists and is not already up; after onDestroy the field is null
     * and the call does nothing.
     */
    public void showOnlineDialog()
    {

        if (onlineDialog != null && !onlineDialog.isShowing())
        {
            onlineDialog.show();
        }

    }

    /**
     * True between onResume and onPause, so subclasses can test whether the screen is in front.
     */
    public boolean resumed;

    /**
     * Activity
     * */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sendOnline = true;
        this.searchingDialog = new ProgressDialog(this);
        this.searchingDialog.setMessage(this.getString(R.string.searching));
        this.settingDialog = new ProgressDialog(this);
        this.settingDialog.setMessage(this.getString(R.string.setting));

        try
        {
            daoDevice = DatabaseHelper.getInstance(this).getCachedDao(DeviceDao.class);

            updateBuilder = daoDevice.updateBuilder();

            String deviceMac = PacketFactory.NO_MAC;

            if (UseDevice.getInstance().getDeviceDao() != null)
            {
                deviceMac = UseDevice.getInstance().getDeviceDao().getDeviceMac();
            }

            // TextUtils.isEmpty covers both a null and an empty MAC, so such a selection is
            // queried as NO_MAC.
            if (TextUtils.isEmpty(deviceMac))
            {
                deviceMac = PacketFactory.NO_MAC;
            }

            updateBuilder.where().eq("deviceMac", deviceMac);

            queryBuilder = daoDevice.queryBuilder();

            queryBuilder.where().eq("deviceMac", deviceMac);

            List<DeviceDao> daos = queryBuilder.query();
            // When no row matches, this screen gets its own device with the placeholder MAC; the
            // selected device in UseDevice keeps its MAC for the other screens.
            if (daos.size() > 0)
            {
                device = daos.get(0);
            } else
            {
                device = new DeviceDao();
                device.setDeviceMac(PacketFactory.NO_MAC);
                device.setOnlie(true);
            }

        } catch (SQLException e)
        {
            e.printStackTrace();
            device = new DeviceDao();
            device.setOnlie(true);
            device.setDeviceMac(PacketFactory.NO_MAC);
        }

        // The bind is requested after device is set, so onServiceBound overrides can rely on it.
        bindCommunicationService();

        isAp = UserPreference.getInstance().getISAp();

        onlineDialog = new MessageDialog2(this, R.string.device_online_msg);

        registerStateListeners();
        
        
        // onResponse posts every parsed packet to this handler, so the handler has to exist before
        // a command reply is delivered.
        handler = new CommunicationActivityHandler(new WeakReference<>(this));

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // After a finishing onPause the service is already unbound and the reference is null, so
        // this check skips a second unbindService.
        if (communicationService != null)
        {
            unbindCommunicationService();
        }

        if (onlineDialog != null)
        {
            onlineDialog = null;
        }

        // Covers a screen destroyed without a finishing pause; on the finishing path the activity
        // has already unregistered.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
        // Only a finishing screen releases the bus and the service here; a screen that just goes
        // to the background keeps both.
        if (isFinishing())
        {

            EventBus.getInstance().unregister(this);

            if (communicationService != null)
            {
                unbindCommunicationService();
            }

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;

        // Registers again on every resume; setActive pairs with clearActive in onStop.
        EventBus.getInstance().register(this);

        EventBus.getInstance().setActive(this);

        // When the service is not running, binding with BIND_AUTO_CREATE starts it. When it is
        // running and bound, communication is restarted only if the server is not joined yet, the
        // network is up and AP mode is off.
        if (!AppUtils.isServiceRunning(this,
                CommunicationService.class.getName()))
        {

            bindCommunicationService();

        } else
        {
            if (!MyApplication.getInstance().isServerJoined())
            {
                if (communicationService != null)
                {
                    if (NetworkStateManager.getInstance()
                            .isConnected()
                            && !UserPreference.getInstance()
                                    .getISAp())
                    {
                        communicationService
                                .startCommunication();
                    }
                }
            }
        }

        // Example: a device loaded with a real MAC and refreshOnResume true sends a status request
        // on every resume; the NO_MAC placeholder never does.
        String deviceMac = device.getDeviceMac();
        if (refreshOnResume && !deviceMac.equals(PacketFactory.NO_MAC))
        {
            DeviceCommander.getInstance().requestDeviceStatus(device, this, null);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getInstance().clearActive(this);
    }

    /**
     * Reads the control code at index 3 and the order at index 4, and only packets that
     * PacketDispatcher.isValid accepts go past the MAC step. Results go to the handler as a
     * Message rather than straight to the hooks.
     */
    @Override
    public void onResponse(boolean status, byte[] msg)
    {
        if (null != msg && msg.length > 0) {
            final Message message = Message.obtain();
            Log.e("online",
                    HexUtils.toHexString(msg, "-"));
            // In AP mode the link counts as connected and currentMac is NO_MAC, whatever MAC the
            // packet holds.
            if (isAp)
            {
                currentMac = PacketFactory.NO_MAC;
                connected = true;
            }
            final String mac = PacketDispatcher
                    .getMac(msg);
            if (!isAp)
            {
                currentMac = mac;
            }
            if (PacketDispatcher.isValid(msg))
            {
                byte controlCode = msg[3];
                // Control code 32 (0x20) is a status report: orders 1 and 2 become connection
                // state and order 3 an online report, each reduced to payload[0], and other orders
                // are dropped. Example: msg[3]=32, msg[4]=3, payload[0]=1 ends in the handler's
                // case 3 and a notifyOnline call.
                if (controlCode == 32)
                {
                    final byte[] payload = PacketDispatcher
                            .getPayload(msg);

                    final byte order = msg[4];
                    if (order == 1
                            || order == 2
                            || order == 3)
                    {

                        MessageData messageData = new MessageData();
                        messageData.setData(payload[0]);
                        messageData.setMac(mac);
                        message.arg1 = order;
                        message.obj = messageData;
                        handler.sendMessage(message);
                    }
                    return;

                } else if (controlCode == 0)
                {
                    // 运转
                    MessageData messageData = new MessageData();
                    messageData.setDatas(msg);
                    // arg1 is msg[3], which is 0 on this branch, so the handler passes the whole
                    // packet to onDeviceData.
                    message.arg1 = msg[3];
                    message.obj = messageData;
                    handler.sendMessage(message);

                    // GPS error reported by the device
                    if (msg[4] == -115) {
                        // The device name is looked up by the packet's MAC in the user's device
                        // map and carried in the broadcast under EXTRA_DEVICE.
                        String deviceName = UserInfo.getInstance().getDeviceMap().get(mac);
                        Intent intent = new Intent(ACTION_GPS_ERROR);
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_DEVICE, deviceName);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        // 10 * 1000 ms gives a 10-second vibration, which vibrate skips when the
                        // user has turned vibration off; the ring plays after it is started.
                        vibrate(10 * 1000);
                        applyRingSettings();
                    }
                }
            }
        }
    }
    
    
    /**
     * Plays the user's chosen ring at the chosen volume, both read from UserPreference on each
     * call.
     */
    private void applyRingSettings()
    {
        
        int ring = UserPreference.getInstance().getRing();
        float ringVolume = UserPreference.getInstance().getRingVolume();
        Log.d(TAG, "响铃： ring ：" + ring + " ,ringVolume :" + ringVolume);
        MusicPlayer.getInstance(getApplicationContext()).playWithVolume(ring, ringVolume);
    }

    @Override
    public void onTimeout()
    {

    }


    /**
     * timeout is the vibration length in milliseconds; the Vibrator is looked up on first use and
     * kept in the field.
     */
    public void vibrate(long timeout)
    {
        boolean isVib = UserPreference.getInstance().getVib();


        Log.d(TAG,"震动 : " + isVib);
        if (isVib)
        {
            if (vibrator == null)
            {
                vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(timeout);
        }
    }
}
