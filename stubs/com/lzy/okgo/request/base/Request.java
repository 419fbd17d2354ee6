// Stand-in for OkGo's Request (not served): a GET or form POST with its params, tag and cache
// settings, built into an OkHttp call.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.LinkedHashMap;
import java.util.Map;

import app.policy.CachePolicy;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class Request {

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private final CacheMode cacheMode = CacheMode.NO_CACHE;
    private CachePolicy cachePolicy;

    /**
     * Nothing is taken from the global OkGo settings here. OkGo's own Request constructor copies
     * the common params and headers, the retry count and the cache mode into each new request.
     */
    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request params(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public Request params(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public String getCacheKey() {
        return method + " " + url + " " + params;
    }

    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
            builder.url(query.build()).get();
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }
}
