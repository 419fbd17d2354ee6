/*
 * Builds one request per call, runs it through CacheCallImpl with a StringCallback, and turns that
 * callback's success or error into the ResponseCallback pair with the caller's requestCode. The
 * URL passes through HostSetting, so a set "mower.server" redirects it. The tag given to
 * sendRequest is what cancelRequest later matches, so a caller that wants to cancel must pass that
 * same object.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import java.util.Map;

import app.cache.CacheCallImpl;
import app.callback.StringCallback;
import app.model.Response;

/**
 * Sends the app's HTTP requests: 0 = GET with query params, 1 = POST form. The signed-in token
 * goes with each call; the answer comes back to the callback on the main thread with the
 * caller's request code.
 */
public final class HttpApi {

    public static final int GET = 0;
    public static final int POST = 1;

    private HttpApi() {
    }

    public static void sendRequest(Context context, Object tag, int method, String url, Map params,
                                   final int requestCode, final ResponseCallback callback) {
        // Any method value other than POST is sent as GET. The url is trimmed before HostSetting
        // rewrites it, so a null url throws here.
        Request request = new Request(method == POST ? "POST" : "GET", HostSetting.url(url.trim()))
                .tag(tag).params(params);
        String token = UserPreference.getInstance().getToken();
        // The stored token is added only when there is one and the caller passed no "token" param
        // of its own, so the caller's value wins.
        if (!TextUtils.isEmpty(token) && (params == null || !params.containsKey("token"))) {
            request.params("token", token);
        }
        new CacheCallImpl(request).execute(new StringCallback() {
            @Override
            public void onSuccess(Response response) {
                // A null callback is allowed: the request still runs and its answer is dropped.
                if (callback != null) {
                    callback.onSuccess((String) response.getBody(), requestCode);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                if (callback != null) {
                    Throwable e = response.getException();
                    // When the exception or its message is null, the text is String.valueOf(e), so
                    // a missing exception gives "null".
                    callback.onError(e == null || e.getMessage() == null ? String.valueOf(e) : e.getMessage(), requestCode);
                }
            }
        });
    }

    public static void cancelRequest(Object tag) {
        // A null tag cancels nothing rather than reaching OkGo.
        if (tag != null) {
            OkGo.getInstance().cancelTag(tag);
        }
    }

    public static void cancelAll() {
        OkGo.getInstance().cancelAll();
    }
}
