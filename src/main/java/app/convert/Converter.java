package app.convert;

/**
 * Turns the raw HTTP response into the value the callback receives.
 */
public interface Converter {

    /**
     * Declared to throw Throwable, so an implementation may fail with any exception.
     */
    Object convertResponse(okhttp3.Response response) throws Throwable;
}
