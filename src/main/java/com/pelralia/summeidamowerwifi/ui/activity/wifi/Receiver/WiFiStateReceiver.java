/*
 * Turns each Wi-Fi state broadcast into a WifiEvents message with a null payload: RESCAN when the
 * radio reports enabled, STATE_OTHER for every other state.
 */
package com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import wifi.WifiEvents;

/**
 * Wi-Fi switched on (scan again) or into another state.
 */
public class WiFiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra reads as unknown, which falls to STATE_OTHER.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        WifiEvents.send(state == WifiManager.WIFI_STATE_ENABLED ? WifiEvents.RESCAN : WifiEvents.STATE_OTHER, null);
    }
}
