package hotspot;

/**
 * One Wi-Fi hotspot found by a scan, by its name.
 */
public class HotspotInfo {

    private final String ssid;

    public HotspotInfo(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
