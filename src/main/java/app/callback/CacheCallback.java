/*
 * Declares the per-request hooks (start, upload progress, cache hit, success, error and finish) on
 * top of the response conversion inherited from Converter.
 */
package app.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import app.convert.Converter;
import app.model.Response;

/**
 * <p>描述：请求回调</p>
 **/

public interface CacheCallback extends Converter {

    void onSuccess(Response response);

    void onError(Response response);

    void onFinish();

    void uploadProgress(Progress progress);

    void onStart(Request request);

    void onCacheSuccess(Response response);
}
