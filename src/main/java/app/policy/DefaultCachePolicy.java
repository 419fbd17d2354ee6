package app.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.callback.CacheCallback;

/**
 * Asks the server each time and keeps the answer in the cache.
 */
public class DefaultCachePolicy extends CachePolicy {

    public DefaultCachePolicy(Request request) {
        super(request);
    }

    /**
     * Always sends the request, passing the cached entry (possibly null) along to sendRequest.
     */
    @Override
    public void handle(CacheEntity cache, CacheCallback callback) {
        sendRequest(cache, callback);
    }
}
