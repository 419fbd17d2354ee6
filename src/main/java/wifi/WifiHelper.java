package wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

/**
 * The phone's Wi-Fi, for the direct (hotspot) connection: scan, current connection, disconnect,
 * forget a network.
 */
public final class WifiHelper {

    private static WifiHelper instance;

    private final WifiManager wifiManager;

    private WifiHelper(Context context) {
        // The application context keeps the singleton from holding an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so two threads cannot create two instances; MyApplication must already exist.
     */
    public static synchronized WifiHelper getInstance() {
        if (instance == null) {
            instance = new WifiHelper(MyApplication.getInstance());
        }
        return instance;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /** Turns Wi-Fi on if needed and starts a scan; ScanResultReceiver gets the results. */
    public void startScan() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The scan starts right after the enable request, without waiting for Wi-Fi to come up.
        wifiManager.startScan();
    }

    public void disconnect() {
        wifiManager.disconnect();
    }

    public void removeNetwork(int networkId) {
        wifiManager.removeNetwork(networkId);
    }
}
