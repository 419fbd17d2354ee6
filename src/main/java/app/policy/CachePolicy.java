package app.policy;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.CacheCallback;
import app.model.Response;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * Runs one request for its cache mode: reads the cached response, sends the request through
 * OkHttp, keeps a successful body in the cache, and reports to the callback on the main thread
 * (onStart, then onSuccess, onCacheSuccess or onError, then onFinish).
 */
public abstract class CachePolicy {

    /**
     * One in-memory cache for every request, keyed by getCacheKey(); it lasts only as long as the
     * process.
     */
    private static final Map<String, CacheEntity> CACHE = new ConcurrentHashMap<>();
    /**
     * Every callback is posted through this, so all arrive on the main thread in posting order.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Request request;

    protected CachePolicy(Request request) {
        this.request = request;
    }

    /**
     * The cached response for this request, or null; a NO_CACHE request reads none.
     */
    public CacheEntity readCache() {
        return request.getCacheMode() == CacheMode.NO_CACHE ? null : CACHE.get(request.getCacheKey());
    }

    /**
     * Decides, from the cached response, whether to answer from it, send the request, or both.
     */
    public abstract void handle(CacheEntity cache, CacheCallback callback);

    protected void runOnUi(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Pass finish as false when the request is also sent, since sendRequest ends with its own
     * onFinish.
     */
    protected void deliverCache(final CacheEntity cache, final CacheCallback callback, final boolean finish) {
        runOnUi(() -> {
            callback.onCacheSuccess(Response.success(cache.getData()));
            if (finish) callback.onFinish();
        });
    }

    protected void onRequestFailed(final Response error, final CacheEntity cache, final CacheCallback callback) {
        runOnUi(() -> {
            callback.onError(error);
            callback.onFinish();
        });
    }

    protected void sendRequest(final CacheEntity cache, final CacheCallback callback) {
        // Posted before the call is queued, so onStart runs before any result the call posts.
        runOnUi(() -> callback.onStart(request));
        request.getRawCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, not even onFinish.
                if (!call.isCanceled()) onRequestFailed(Response.error(e), cache, callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                if (call.isCanceled()) {
                    // The body is closed on every path that does not read it, which frees the
                    // connection.
                    raw.close();
                    return;
                }
                if (!raw.isSuccessful()) {
                    raw.close();
                    // A status outside 2xx becomes an error such as "HTTP 404" and is not cached.
                    onRequestFailed(Response.error(new IOException("HTTP " + raw.code())), cache, callback);
                    return;
                }
                final Object body;
                try {
                    // Runs on OkHttp's thread; any failure here, not only an IOException, becomes
                    // onError.
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    onRequestFailed(Response.error(t), cache, callback);
                    return;
                }
                // Only non-null bodies are kept, never for NO_CACHE; a new entry replaces any
                // earlier one with that key.
                if (request.getCacheMode() != CacheMode.NO_CACHE && body != null) {
                    CACHE.put(request.getCacheKey(), new CacheEntity(body));
                }
                // onSuccess and onFinish run in one post, back to back.
                runOnUi(() -> {
                    callback.onSuccess(Response.success(body));
                    callback.onFinish();
                });
            }
        });
    }
}
