package session;

import app.helper.HexUtils;

/**
 * Keys of pending requests: one per device MAC and two-byte command code.
 */
public final class SessionKeys {

    private SessionKeys() {
    }

    public static String buildKey(String mac, byte[] code) {
        // The MAC is used as given, so callers must write it the same way (case included) each
        // time or the keys will not match.
        return mac + ":" + HexUtils.toHexString(code, "");
    }
}
