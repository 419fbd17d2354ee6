package app.util;

public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * Throws NullPointerException with the message when the value is null.
     */
    public static void checkNotNull(Object value, String message) {
        // Only null throws; empty strings and any other value pass.
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
