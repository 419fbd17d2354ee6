/*
 * Serves as a lighter abstract base screen that binds CommunicationService1, loads the selected
 * device's database row and tracks connection and online state from command replies. onCreate
 * finds the device by the MAC in UseDevice, with a NO_MAC placeholder when no row matches or the
 * query fails. It then binds the service and registers with EventBus once. onResponse handles only
 * status reports: connection orders update connected right away, while an online order is posted
 * to the UI thread and may be answered with notifyOnline.
 */
package com.pelralia.summeidamowerwifi.communication.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.service.CommunicationService1;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

import app.helper.DatabaseHelper;

import app.net.link.CommandDispatcher.CommandListener;

import command.DeviceCommander;
import listener.EventListener;
import eventbus.EventBus;
import packet.PacketDispatcher;
import packet.PacketFactory;

/**
 * Subclasses override onDeviceEvent, onServiceBound and onServiceUnbinding, which are empty here,
 * and read the public state fields.
 */
public abstract class CommunicationActivity1 extends BaseActivity implements EventListener,
                                                                                    CommandListener
{

    private static final String TAG = CommunicationActivity1.class.getSimpleName();

    /**
     * Non-null only while bound; bindCommunicationService binds only when this is null.
     */
    protected CommunicationService1 communicationService;

    public boolean hasConnected = false;

    /**
     * Follows orders 1 and 2, and is true only when the report's first payload byte is 0x01.
     */
    public boolean connected = false;

    /**
     * Set true by an online report and not reset anywhere in this class.
     */
    public boolean deviceOnline = false;

    /**
     * Decides whether an online report is answered with notifyOnline; reset to true in onCreate.
     */
    public boolean sendOnline = true;

    public boolean isAp = false;

    public ProgressDialog searchingDialog;

    public ProgressDialog settingDialog;

    /**
     * Never null after onCreate: a missing row or an SQLException leaves a placeholder with MAC
     * NO_MAC and the online flag set.
     */
    public DeviceDao device;

    public Dao daoDevice;

    /**
     * Both builders are filtered in onCreate to the same deviceMac, so they act only on this
     * device's row.
     */
    public UpdateBuilder updateBuilder;

    public QueryBuilder queryBuilder;

    private ServiceConnection serviceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            // communicationService is set before onServiceBound runs, so overrides can use it
            // there.
            communicationService = ((CommunicationService1.LocalBinder)iBinder).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            Log.e(TAG, "MyService crashed!!");
            // Clearing the reference lets bindCommunicationService pass its null check and bind
            // again.
            unbindCommunicationService();
            bindCommunicationService();

        }
    };

    /**
     * Events from the internal bus reach the screens as onDeviceEvent.
     */
    @Override
    public void onEvent(BaseEvent event)
    {
        onDeviceEvent(event);
    }

    /**
     * Empty hook; every bus event reaches it through onEvent.
     */
    public void onDeviceEvent(BaseEvent baseEvent)
    {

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
     * Binds with BIND_AUTO_CREATE, which also starts the service if needed; the reference arrives
     * later in onServiceConnected.
     */
    public void bindCommunicationService()
    {

        if (communicationService == null)
        {

            Intent bindIntent = new Intent(this, CommunicationService1.class);
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Always runs the onServiceUnbinding hook, then unbinds and clears the reference only if a
     * service is held.
     */
    protected final void unbindCommunicationService()
    {
        Log.e(TAG, "unbind-----------------");
        onServiceUnbinding();

        if (communicationService != null)
        {

            unbindService(serviceConnection);
            communicationService = null;
        }
    }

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

        try {
            daoDevice = DatabaseHelper.getInstance(this).getCachedDao(DeviceDao.class);
            updateBuilder = daoDevice.updateBuilder();
            String deviceMac = PacketFactory.NO_MAC;
            // A null selection keeps NO_MAC, while a selected device's MAC is used for both
            // builders exactly as stored.
            if (UseDevice.getInstance().getDeviceDao() != null) {
                deviceMac = UseDevice.getInstance().getDeviceDao().getDeviceMac();
            }
            updateBuilder.where().eq("deviceMac", deviceMac);
            queryBuilder = daoDevice.queryBuilder();
            queryBuilder.where().eq("deviceMac", deviceMac);
            List<DeviceDao> daos = queryBuilder.query();
            if (daos.size() > 0)
            {
                device = daos.get(0);
            } else
            {
                // This screen gets its own placeholder device; the selected device in UseDevice
                // keeps its MAC for the other screens.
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
        // Registration happens only here, while unregister happens at a finishing pause or at
        // destroy, so the activity stays registered across pause and resume.
        EventBus.getInstance().register(this);
        EventBus.getInstance().setActive(this);
        isAp = UserPreference.getInstance().getISAp();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A finishing onPause has already unbound and cleared the reference, so this check avoids
        // a second unbindService.
        if (communicationService != null)
        {
            unbindCommunicationService();
        }

        // Covers a screen destroyed without a finishing pause; on the finishing path unregister
        // was already called in onPause.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (isFinishing())
        {
            // 判断是不是结束了 才释放service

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

        // Example: a device row found by a real MAC gets a status request on every resume; the
        // NO_MAC placeholder never does.
        if (!device.getDeviceMac().equals(PacketFactory.NO_MAC))
        {
            DeviceCommander.getInstance().requestDeviceStatus(device, this, null);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Undoes the clearActive of onStop, so a screen shown again gets events again.
        EventBus.getInstance().setActive(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getInstance().clearActive(this);
    }

    /**
     * Index 3 holds the control code and index 4 the order. Only valid packets with control code
     * 0x20 and order 1, 2 or 3 change state; every other packet is ignored.
     */
    @Override
    public void onResponse(boolean status, byte[] msg)
    {
        if (null != msg && msg.length > 0)
        {

            if (PacketDispatcher.isValid(msg))
            {
                if (msg[3] == 0x20)
                {

                    final byte[] payload = PacketDispatcher.getPayload(msg);

                    final String mac = PacketDispatcher.getMac(msg);
                    if (msg[4] == 1 || msg[4] == 2)
                    {
                        // Runs on the thread that delivers the reply. Example: payload[0] of 0x01
                        // sets connected to true, and any other value sets it to false.
                        connected = payload[0] == 0x01;
                    } else if (msg[4] == 3)
                    {
                        // The online handling is posted to the UI thread. payload and mac are
                        // final so the Runnable can capture them.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Only a first payload byte of 1 counts as online; other values
                                // leave deviceOnline unchanged.
                                if (payload[0] == 1)
                                {
                                    deviceOnline = true;
                                    DeviceDao dao = new DeviceDao();
                                    dao.setDeviceMac(mac);
                                    dao.setOnlie(true);
                                    if (sendOnline)
                                    {
                                        // This activity is passed as the listener, and the last
                                        // argument is null.
                                        DeviceCommander.getInstance().notifyOnline(dao, CommunicationActivity1.this, null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
