/*
 * Runs a bound Android service that owns the network layer and the device link for its whole
 * lifetime. onCreate starts NetworkStateManager and initialises TcpConnectionManager with this
 * service. It then registers on the event bus and opens a direct or payload connection chosen by
 * the stored AP preference. onEvent reopens the link 100 ms after any network state other than
 * DISCONNECTED, and at once on a wake-up event. onDestroy stops the link, unregisters, then
 * releases the TCP and network-state managers; clients in the same process reach the instance
 * through LocalBinder.
 */
package com.pelralia.summeidamowerwifi.communication.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.NetworkStateEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WakeUpEvent;
import com.pelralia.summeidamowerwifi.communication.net.state.NetworkStateManager;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import listener.EventListener;

import app.net.link.WorkServerConnector;
import tcp.TcpConnectionManager;
import startup.Initializer;
import eventbus.EventBus;

public class CommunicationService1 extends Service implements EventListener {

    private static final String TAG = "CommunicationService1";

    private final LocalBinder binder = new LocalBinder();

    private boolean apMode;

    /**
     * Created without a Looper argument, so delayed restarts run on the looper of the thread that
     * built the service.
     */
    private final Handler handler = new Handler();

    public class LocalBinder extends Binder {
        public CommunicationService1 getService() {
            return CommunicationService1.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public CommunicationService1() {
        // Runs at construction, ahead of startNetwork in onCreate.
        Initializer.init();
    }

    /**
     * Starts NetworkStateManager and initialises TcpConnectionManager with this service.
     */
    private void startNetwork() {
        NetworkStateManager.getInstance().start(this);
        TcpConnectionManager.getInstance().init(this);
    }

    private void startCommunication() {
        boolean isAp = UserPreference.getInstance().getISAp();
        if (isAp) {
            WorkServerConnector.getInstance().startDirectConnection(0);
        } else {
            WorkServerConnector.getInstance().startPayloadConnection(0);
        }
    }

    private void stopCommunication() {
        WorkServerConnector.getInstance().stopWorking();
    }

    public void stopNetwork() {
        TcpConnectionManager.getInstance().release();
        NetworkStateManager.getInstance().release();
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof NetworkStateEvent) {
            NetworkStateEvent networkStateEvent = (NetworkStateEvent) event;
            NetworkStateManager.NetworkState networkState = networkStateEvent.getNetworkState();
            // Every event in a state other than DISCONNECTED posts its own restart after 100 ms,
            // so a burst of events gives one startCommunication call per event.
            if (networkState != NetworkStateManager.NetworkState.DISCONNECTED) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCommunication();
                    }
                }, 100);
            }
        } else if (event instanceof WakeUpEvent) {
            startCommunication();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before registration and before the first connection attempt, so both managers are
        // already started when either of those happens.
        startNetwork();
        EventBus.getInstance().register(this);
        apMode = UserPreference.getInstance().getISAp();
        startCommunication();
        Log.d(TAG, "startNetWork");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCommunication();
        EventBus.getInstance().unregister(this);
        stopNetwork();
    }

}
