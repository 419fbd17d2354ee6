/*
 * Reads the current Wi-Fi BSSID and SSID through system services. Both getters return null unless
 * a WifiInfo exists and the Wi-Fi network reports connected.
 */
package app.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper
{
    private final Context context;

    public WifiHelper(Context context) {
        this.context = context;
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    private boolean isWifiConnected() {
        NetworkInfo info = getWifiNetworkInfo();
        // A null NetworkInfo for TYPE_WIFI counts as not connected.
        if(info != null) {
            return info.isConnected();
        }
        return false;
    }

    public String getBssid() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null && isWifiConnected()) {
            return wifiInfo.getBSSID();
        }
        return null;
    }

    public String getSsid() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null && isWifiConnected()) {
            int len = wifiInfo.getSSID().length();
            // Android may report the SSID wrapped in double quotes, and these are stripped:
            // "\"Home\"" gives Home, while an unquoted name is returned as it is.
            if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().endsWith("\"")) {
                return wifiInfo.getSSID().substring(1, len - 1);
            } else {
                return wifiInfo.getSSID();
            }
        }
        return null;
    }
}
