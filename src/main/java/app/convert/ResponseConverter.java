package app.convert;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reads the whole response body as a String; an empty response gives null.
 */
public class ResponseConverter implements Converter {

    @Override
    public String convertResponse(okhttp3.Response response) {
        if (response.body() == null) {
            return null;
        }
        try {
            // string() reads the body to its end and closes it, so the body can be read only once.
            return response.body().string();
        } catch (IOException e) {
            // Rethrown unchecked because this override declares no exception.
            throw new UncheckedIOException(e);
        }
    }
}
