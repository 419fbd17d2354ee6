package app.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The password digest the server stores and compares: MD5 of the UTF-8 text, lowercase hex.
 * Sign-up, log-in, auto-login and password change all send it.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String encrypt(String text) {
        try {
            // text must not be null. Every Java platform must provide MD5, so the catch below is
            // not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 16 digest bytes give 32 hex digits with no separator.
            return HexUtils.toHexString(digest, "").toLowerCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
