package ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context for the mower link: the platform's default, or null where it has none.
 */
public final class SslContextFactory {

    private SslContextFactory() {
    }

    public static SSLContext create() {
        try {
            // The default context comes initialised already, so callers use it without init();
            // they must handle null.
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
