/*
 * Converts a raw OkHttp response into a String with a per-instance ResponseConverter, closes it,
 * and leaves onSuccess to subclasses.
 */
package app.callback;

import okhttp3.Response;
import app.convert.ResponseConverter;

/**
 * <p>描述：将响应转换为String字符串</p>
 **/
public abstract class StringCallback extends AbstractCallback {

    private ResponseConverter converter = new ResponseConverter();
 
    @Override
    public String convertResponse(Response response) {
        String s = converter.convertResponse(response);
        response.close();
        return s;
    }
}
