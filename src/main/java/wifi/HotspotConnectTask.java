package wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import app.wifi.WifiItem;

/**
 * Joins the mower's open hotspot. ConnectedStateReceiver reports when the phone is on it;
 * a network the phone refuses is reported at once as CONNECT_FAILED.
 */
public class HotspotConnectTask implements Runnable {

    private final Context context;
    private final WifiItem hotspot;

    public HotspotConnectTask(Context context, WifiItem hotspot) {
        // The application context keeps the task from holding on to an activity.
        this.context = context.getApplicationContext();
        this.hotspot = hotspot;
    }

    @Override
    public void run() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // A text SSID must be in double quotes. Key management NONE means only open hotspots can
        // be joined this way.
        config.SSID = "\"" + hotspot.getSsid() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(config);
        // Only failure is reported here; success comes later from ConnectedStateReceiver.
        if (networkId < 0 || !wifiManager.enableNetwork(networkId, true) || !wifiManager.reconnect()) {
            WifiEvents.send(WifiEvents.CONNECT_FAILED, null);
        }
    }
}
