package app.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.callback.CacheCallback;
import app.model.Response;

/**
 * Asks the server; when the request fails, answers from the cache if it holds the request.
 */
public class RequestFailedCachePolicy extends CachePolicy {

    public RequestFailedCachePolicy(Request request) {
        super(request);
    }

    @Override
    public void handle(CacheEntity cache, CacheCallback callback) {
        sendRequest(cache, callback);
    }

    /**
     * On failure the cached entry, if any, is delivered in place of the answer; with no entry the
     * failure goes on as usual.
     */
    @Override
    protected void onRequestFailed(Response error, CacheEntity cache, CacheCallback callback) {
        if (cache != null) {
            deliverCache(cache, callback, true);
        } else {
            super.onRequestFailed(error, cache, callback);
        }
    }
}
