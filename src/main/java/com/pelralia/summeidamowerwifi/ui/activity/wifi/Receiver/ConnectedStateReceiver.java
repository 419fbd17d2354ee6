/*
 * Turns two Wi-Fi broadcasts into WifiEvents. A supplicant state change carrying an authentication
 * error becomes WRONG_PASSWORD, and a network-state change that reports a connection becomes
 * CONNECTED with the current SSID.
 */
package com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import wifi.WifiEvents;

/**
 * The phone joined a network (its SSID, in quotes, is handed on) or a network refused the password.
 */
public class ConnectedStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Other supplicant changes are dropped by the return below and never reach the
            // connection check.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                WifiEvents.send(WifiEvents.WRONG_PASSWORD, null);
            }
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The name is read from WifiManager when the broadcast arrives, not taken from the
            // broadcast itself.
            WifiEvents.send(WifiEvents.CONNECTED, wifiManager.getConnectionInfo().getSSID());
        }
    }
}
