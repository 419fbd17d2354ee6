package wifi;

import android.os.Handler;

/**
 * Hands the Wi-Fi receivers' and the connect task's news to the screen's handler, as messages:
 * SCAN_RESULTS (obj: List of WifiItem), RESCAN (Wi-Fi came on), STATE_OTHER (another Wi-Fi
 * state), WRONG_PASSWORD, CONNECTED (obj: the current SSID in quotes), CONNECT_FAILED.
 */
public final class WifiEvents {

    public static final int SCAN_RESULTS = 0;
    public static final int RESCAN = 1;
    public static final int STATE_OTHER = 3;
    public static final int WRONG_PASSWORD = 4;
    public static final int CONNECTED = 5;
    public static final int CONNECT_FAILED = 6;

    private static Handler handler;

    private WifiEvents() {
    }

    public static void setHandler(Handler handler) {
        WifiEvents.handler = handler;
    }

    /** Sends the news to the handler set last; without one it is dropped. */
    public static void send(int what, Object obj) {
        // Read once into a local, so a handler set to null between the check and the send cannot
        // cause a NullPointerException. setHandler(null) stops all delivery.
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
