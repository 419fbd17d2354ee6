/*
 * Runs a bound Android service that opens the device link when it is created and reopens it on
 * network or wake-up events. onCreate registers with the event bus and calls startCommunication,
 * which picks a direct or payload connection from the stored AP preference. onEvent repeats that
 * call 500 ms after any network state other than DISCONNECTED, and at once on a wake-up. onDestroy
 * reverses this, and clients in the same process reach the instance through LocalBinder.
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

public class CommunicationService extends Service implements EventListener {

    private static final String TAG = "CommunicationService";

    /**
     * One binder is returned to every bind request; its getService hands back the outer instance,
     * which only works for callers in the same process.
     */
    private final LocalBinder binder = new LocalBinder();

    private boolean apMode;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the service, and the delayed restarts run there.
     */
    private final Handler handler = new Handler();

    public class LocalBinder extends Binder {
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public CommunicationService() {
        // Runs at construction, before onCreate, so this initialisation is done before event
        // registration or the first connection attempt.
        Initializer.init();
    }

    private void stopCommunication() {
        WorkServerConnector.getInstance().stopWorking();
    }

    public void stopNetwork() {
        TcpConnectionManager.getInstance().release();
        NetworkStateManager.getInstance().release();
    }

    public void startCommunication() {
        // Read again on every call, so a changed AP preference takes effect at the next restart.
        boolean isAp = UserPreference.getInstance().getISAp();
        if (isAp) {
            WorkServerConnector.getInstance().startDirectConnection(0);
        } else {
            WorkServerConnector.getInstance().startPayloadConnection(0);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof NetworkStateEvent) {
            NetworkStateEvent networkStateEvent = (NetworkStateEvent) event;
            NetworkStateManager.NetworkState networkState = networkStateEvent.getNetworkState();
            // Each event in a state other than DISCONNECTED queues its own restart, so two such
            // events within 500 ms give two startCommunication calls. A DISCONNECTED event does
            // nothing here.
            if (networkState != NetworkStateManager.NetworkState.DISCONNECTED) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCommunication();
                    }
                }, 500);
            }
        } else if (event instanceof WakeUpEvent) {
            startCommunication();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getInstance().register(this);
        apMode = UserPreference.getInstance().getISAp();
        startCommunication();
        Log.d(TAG, "startNetWork");
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the work link, stop receiving events and drop pending restarts,
        // then release the TCP and network-state managers.
        super.onDestroy();
        stopCommunication();
        EventBus.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        stopNetwork();
    }

}
