/*
 * Picks one CachePolicy when constructed and keeps it for the object's lifetime. The request's
 * cache mode chooses a built-in policy, and a policy carried by the request overrides that choice.
 * On execute, the policy reads the cache and then receives both the entry and the callback to
 * decide what to do.
 */
package app.cache;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.policy.CachePolicy;
import app.policy.DefaultCachePolicy;
import app.policy.FirstCachePolicy;
import app.policy.IfNoneCachePolicy;
import app.policy.NoCachePolicy;
import app.policy.RequestFailedCachePolicy;

import app.callback.CacheCallback;
import app.util.CheckUtils;

public class CacheCallImpl implements CacheCall {

    private Request request;

    private CachePolicy policy = null;

    public CacheCallImpl(Request request) {
        this.request = request;
        policy = createPolicy();
    }

    /**
     * Switching on the enum throws NullPointerException if getCacheMode returns null. A mode with
     * no matching case leaves policy null unless the request supplies its own. The method also
     * writes the field, which the constructor then assigns again.
     */
    private CachePolicy createPolicy() {
        switch (request.getCacheMode()) {
            case DEFAULT:
                policy = new DefaultCachePolicy(request);
                break;
            case NO_CACHE:
                policy = new NoCachePolicy(request);
                break;
            case IF_NONE_CACHE_REQUEST:
                policy = new IfNoneCachePolicy(request);
                break;
            case FIRST_CACHE_THEN_REQUEST:
                policy = new FirstCachePolicy(request);
                break;
            case REQUEST_FAILED_READ_CACHE:
                policy = new RequestFailedCachePolicy(request);
                break;
        }
        if (request.getCachePolicy() != null) {
            //传递了自定义缓存策略之后，优先级最高
            policy = request.getCachePolicy();
        }
        CheckUtils.checkNotNull(policy, "policy == null");
        return policy;
    }

    @Override
    public void execute(CacheCallback callback) {
        CheckUtils.checkNotNull(callback, "callback == null");

        //读取缓存后交给缓存策略处理
        CacheEntity cache = policy.readCache();
        policy.handle(cache, callback);
    }

    /**
     * Builds a new instance instead of calling super.clone, so no Cloneable is needed and policy
     * selection runs again for the same request.
     */
    @Override
    public CacheCall clone() {
        return new CacheCallImpl(request);
    }
}
