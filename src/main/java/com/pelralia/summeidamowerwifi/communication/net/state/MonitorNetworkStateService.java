/*
 * Android service that listens for connectivity-change and screen-on broadcasts for as long as it
 * exists. onCreate registers both receivers and onDestroy unregisters them. A connectivity
 * broadcast is logged with its extras and then makes NetworkStateManager re-read the active
 * network. A screen-on broadcast posts a WakeUpEvent to the EventBus. Clients that bind get a
 * LocalBinder that hands back this instance, and NetworkStateManager binds this way with
 * BIND_AUTO_CREATE.
 */
package com.pelralia.summeidamowerwifi.communication.net.state;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import eventbus.EventBus;

import com.pelralia.summeidamowerwifi.communication.event.events.WakeUpEvent;

import java.lang.reflect.Field;

public class MonitorNetworkStateService extends Service {

    private final static String TAG = MonitorNetworkStateService.class.getSimpleName();

    private ConnectivityReceiver connectivityReceiver;
    private ScreenOnReceiver screenReceiver;
    /**
     * Final and built in the constructor, so every bind returns the same binder object.
     */
    private final LocalBinder binder ;

    public MonitorNetworkStateService() {
        super();
        binder = new LocalBinder();
    }

    private void registerConnectivityReceiver() {
        // The null check keeps a second call from creating and registering another receiver.
        if(connectivityReceiver == null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver();
            registerReceiver(connectivityReceiver, filter);
        }
    }

    private void registerScreenReceiver() {
        if(screenReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenReceiver = new ScreenOnReceiver();
            registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (null != connectivityReceiver) {
            unregisterReceiver(connectivityReceiver);
            // Clearing the field lets a later register call create a fresh receiver and turns a
            // repeated unregister into a no-op, since unregistering an unknown receiver throws
            // IllegalArgumentException.
            connectivityReceiver = null;
        }
    }

    private void unregisterScreenReceiver() {
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerConnectivityReceiver();
        registerScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default behavior; the receivers follow onCreate and onDestroy, not start
        // requests.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        unregisterConnectivityReceiver();
    }

    public class LocalBinder extends Binder {
        public MonitorNetworkStateService getService() {
            return MonitorNetworkStateService.this;
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Builds a "<NAME:value>" string from each public field of cls whose name starts with
         * EXTRA_. The field's static String value is used as the bundle key, and keys the bundle
         * lacks are skipped. For example, with ConnectivityManager and EXTRA_NO_CONNECTIVITY set
         * to true, the result is <EXTRA_NO_CONNECTIVITY:true>.
         */
        private String dumpExtras(Bundle bundle, Class cls) {
            StringBuilder rtn = new StringBuilder();
            for (Field field :  cls.getFields()) {
                String key = field.getName();
                if (key.startsWith("EXTRA_")) {
                    Object value = null;
                    try {
                        value = bundle.get((String) field.get(null));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (null != value) {
                        rtn.append("<").append(key).append(":").append(value).append(">");
                    }
                }
            }
            return rtn.toString();
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Logging runs before the action check, so every delivered intent is dumped;
            // getExtras() can be null, hence the guard.
            Log.i(TAG, intent.toString() + "\nExtra: " + (null != intent.getExtras()
                    ? dumpExtras(intent.getExtras(), ConnectivityManager.class) : "null"));

            if ( ! ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            // NetworkStateManager ignores the call if it has no context, returns early when the
            // state repeats, and otherwise posts a NetworkStateEvent.
            NetworkStateManager.getInstance().refreshNetworkState();
        }
    }

    private class ScreenOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                EventBus.getInstance().post(new WakeUpEvent());
            }
        }
    }
}
