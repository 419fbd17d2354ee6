package app.net;

import java.net.InetSocketAddress;

/**
 * The one host setting: the system property "mower.server" (host:port of this machine's
 * stand-ins). When it is set, every server URL goes to that address over plain HTTP, keeping its
 * path, and the mower link's TCP endpoints go to its host, keeping their ports; unset, the code's
 * own hosts stand.
 */
public final class HostSetting {

    public static final String KEY = "mower.server";

    private HostSetting() {
    }

    public static String get() {
        String value = System.getProperty(KEY);
        // A blank value counts as unset; surrounding spaces are dropped.
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    public static String url(String url) {
        String server = get();
        int scheme = url.indexOf("://");
        if (server == null || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return "http://" + server + (path < 0 ? "" : url.substring(path));
    }

    public static InetSocketAddress address(String host, int port) {
        String server = get();
        if (server == null) {
            return new InetSocketAddress(host, port);
        }
        int colon = server.lastIndexOf(':');
        // Only the host is taken: "localhost:8080" with port 5000 gives localhost:5000. A value
        // with no colon is used whole.
        return new InetSocketAddress(colon < 0 ? server : server.substring(0, colon), port);
    }
}
