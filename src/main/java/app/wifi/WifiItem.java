package app.wifi;

/**
 * A Wi-Fi network found by a scan, shown by its SSID.
 */
public class WifiItem {

    private final String ssid;

    public WifiItem(String ssid) {
        // Stored as given, without any check for null or empty.
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
