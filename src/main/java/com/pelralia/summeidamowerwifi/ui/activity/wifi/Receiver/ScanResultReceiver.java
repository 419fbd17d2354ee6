/*
 * Reads the latest scan results from WifiManager, drops entries with no name, and removes repeated
 * names while keeping first-seen order. It then sends one WifiItem per remaining name as
 * SCAN_RESULTS.
 */
package com.pelralia.summeidamowerwifi.ui.activity.wifi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.wifi.WifiItem;
import wifi.WifiEvents;

/**
 * A scan ended: hands on the hotspots found, each name once, hidden ones left out.
 */
public class ScanResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // LinkedHashSet drops repeats, such as one network seen on several access points, and
        // keeps scan order: A, B, A yields A, B.
        Set<String> names = new LinkedHashSet<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            if (!TextUtils.isEmpty(result.SSID)) {
                names.add(result.SSID);
            }
        }
        List<WifiItem> hotspots = new ArrayList<>();
        for (String name : names) {
            hotspots.add(new WifiItem(name));
        }
        // Sent even when nothing was found, as an empty list.
        WifiEvents.send(WifiEvents.SCAN_RESULTS, hotspots);
    }
}
