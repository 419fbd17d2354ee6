/*
 * Ignores any cached entity it is handed and sends the request with null, so no failure can fall
 * back to a cache.
 */
package app.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.callback.CacheCallback;

/**
 * Always asks the server; nothing is cached.
 */
public class NoCachePolicy extends CachePolicy {

    public NoCachePolicy(Request request) {
        super(request);
    }

    @Override
    public void handle(CacheEntity cache, CacheCallback callback) {
        sendRequest(null, callback);
    }
}
