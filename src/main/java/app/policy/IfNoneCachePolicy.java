package app.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.callback.CacheCallback;

/**
 * Answers from the cache when it holds the request, else asks the server.
 */
public class IfNoneCachePolicy extends CachePolicy {

    public IfNoneCachePolicy(Request request) {
        super(request);
    }

    @Override
    public void handle(CacheEntity cache, CacheCallback callback) {
        // A cache hit ends here with no request; only on a miss is the server asked, with no entry
        // passed.
        if (cache != null) {
            deliverCache(cache, callback, true);
        } else {
            sendRequest(null, callback);
        }
    }
}
