/*
 * Singleton that tracks the device's active network type and announces changes on the EventBus.
 * start stores the application context, takes a first reading, binds MonitorNetworkStateService
 * (whose receiver calls refreshNetworkState on connectivity changes) and registers for
 * WakeUpEvent, which also triggers a refresh. refreshNetworkState maps the active NetworkInfo type
 * to a NetworkState and drops repeats through isDuplicateState. It then stores the new state and
 * posts a NetworkStateEvent from a private handler thread. release unregisters, unbinds and drops
 * the context, so start can run again.
 */
package com.pelralia.summeidamowerwifi.communication.net.state;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.NetworkStateEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WakeUpEvent;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import eventbus.EventBus;

import java.lang.ref.WeakReference;

import listener.EventListener;

import app.codec.AddressUtils;

public class NetworkStateManager implements EventListener {

    public static enum NetworkState {
        DISCONNECTED, WIFI_CONNECTED, MOBILE_CONNECTED, VPN_CONNECTED, ETHERNET_CONNECTED, OTHER_CONNECTED
    }

    /**
     * Set when the bind completes; start and release check it to decide whether to bind or unbind.
     */
    protected MonitorNetworkStateService monitorService;

    private static final String HANDLER_THREAD_NAME = NetworkStateManager.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    private static NetworkStateManager instance;
    private final Handler handler;

    private WeakReference<Context> contextRef;
    /**
     * Null before the first refresh; isConnected returns true for null because it only tests
     * against DISCONNECTED.
     */
    private NetworkState networkState;

    /**
     * SSID and BSSID of the last reported Wi-Fi network, or null when none is remembered; read and
     * written only inside isDuplicateState.
     */
    private Bundle lastExtras;
    /**
     * For non-Wi-Fi states this is a plain equality test, and leaving Wi-Fi forgets the saved
     * network. For Wi-Fi, a repeat also needs the same SSID and BSSID as saved, so switching
     * access points counts as new; in that case the current identifiers are saved for the next
     * call. Example: WIFI_CONNECTED to WIFI_CONNECTED with a changed BSSID returns false and
     * overwrites lastExtras.
     */
    private boolean isDuplicateState(Context context, NetworkState newState, NetworkState oldState) {
        if (newState != NetworkState.WIFI_CONNECTED) {
            if (oldState == NetworkState.WIFI_CONNECTED) {
                lastExtras = null;
            }
            return oldState == newState;
        }
        WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = (null == wifiInfo ? null : wifiInfo.getSSID());
        String bssid = (null == wifiInfo ? null : wifiInfo.getBSSID());
        if (oldState == newState) {
            // With nothing saved and no connection info there is nothing to compare, so the state
            // counts as a repeat.
            if (null == lastExtras && null == wifiInfo) {
                return true;
            }
            String savedSSID = (null == lastExtras ? null : lastExtras.getString("EXTRA_SSID"));
            String savedBSSID = (null == lastExtras ? null : lastExtras.getString("EXTRA_BSSID"));
            if (AddressUtils.equal(savedSSID, ssid) && AddressUtils.equal(savedBSSID, bssid)) {
                return true;
            }
        }
        // With neither identifier available there is nothing to compare later, so the bundle is
        // dropped.
        if (null == ssid && null == bssid) {
            lastExtras = null;
        } else {
            if (null == lastExtras) {
                lastExtras = new Bundle();
            } else {
                lastExtras.clear();
            }
            if (null != ssid) {
                lastExtras.putString("EXTRA_SSID", ssid);
            }
            if (null != bssid) {
                lastExtras.putString("EXTRA_BSSID", bssid);
            }
        }
        return false;
    }

    private Context getContext() {
        if (null == contextRef) return null;
        return contextRef.get();
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized NetworkStateManager getInstance() {
        if (null == instance) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    private NetworkStateManager() {
        // Runs once, for the singleton; NetworkStateEvents are posted from this thread's looper.
        HandlerThread thread = new HandlerThread(HANDLER_THREAD_NAME);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public void release() {
        EventBus.getInstance().unregister(this);
        if (null != monitorService && null != contextRef) {
            // monitorService is set only in onServiceConnected, so no unbind is attempted until
            // the connection has been reported.
            contextRef.get().unbindService(this.serviceConnection);
            monitorService = null;
        }
        // With the reference cleared, getContext returns null, so refreshNetworkState does nothing
        // and start accepts a new context.
        contextRef = null;
    }

    public boolean start(Context context) {
        if (null == context) {
            return false;
        }
        // Already started, so a second start without release is refused.
        if (null != getContext()) {
            return false;
        }
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the singleton.
        contextRef = new WeakReference<>(context.getApplicationContext());
        // The first reading happens before binding, so an initial NetworkStateEvent is posted
        // right away.
        refreshNetworkState();
        if (null == monitorService) {
            contextRef.get().bindService(new Intent(contextRef.get(), MonitorNetworkStateService.class),
                    this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
        EventBus.getInstance().register(this);
        return true;
    }

    public boolean isConnected() {
        return networkState != NetworkState.DISCONNECTED;
    }

    /**
     * Synchronized because it is reached from the service's receiver and from onEvent, and it
     * reads and writes networkState and lastExtras.
     */
    synchronized void refreshNetworkState() {
        Context context = getContext();
        if (null == context) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        final NetworkState state;
        if (null == networkInfo) {
            state = NetworkState.DISCONNECTED;
            Log.e("tcp", "change---------------------");
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    state = NetworkState.WIFI_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    state = NetworkState.ETHERNET_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    state = NetworkState.MOBILE_CONNECTED;
                    break;
                case ConnectivityManager.TYPE_VPN:
                    state = NetworkState.VPN_CONNECTED;
                    break;
                // TYPE_MOBILE_DUN and any unlisted type become OTHER_CONNECTED.
                case ConnectivityManager.TYPE_MOBILE_DUN:
                default:
                    state = NetworkState.OTHER_CONNECTED;
            }
        }

        // Returns before networkState is updated, so a repeat posts nothing.
        if (isDuplicateState(context, state, networkState)) return ;
        networkState = state;
        final NetworkStateEvent event = new NetworkStateEvent(state);
        // The bus post runs on the handler thread instead of the caller's thread; the event is
        // final so the Runnable can capture it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                    UserPreference.getInstance().getISAp();
                    EventBus.getInstance().post(event);

            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Other event types are ignored; WakeUpEvent comes from the service's screen-on receiver.
        if (event instanceof WakeUpEvent) {
            refreshNetworkState();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MonitorNetworkStateService.LocalBinder binder = (MonitorNetworkStateService.LocalBinder)service;
            // The stored reference tells start not to bind again and lets release unbind.
            monitorService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
