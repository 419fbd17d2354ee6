package app.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.callback.CacheCallback;

/**
 * Answers from the cache first when it holds the request, then asks the server.
 */
public class FirstCachePolicy extends CachePolicy {

    public FirstCachePolicy(Request request) {
        super(request);
    }

    @Override
    public void handle(CacheEntity cache, CacheCallback callback) {
        // The cached answer is delivered with false, then the request is always sent too; a null
        // cache only skips the first step.
        if (cache != null) {
            deliverCache(cache, callback, false);
        }
        sendRequest(cache, callback);
    }
}
