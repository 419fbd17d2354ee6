// Stand-in for OkGo's CacheEntity (not served): one cached response body under its key.
package com.lzy.okgo.cache;

public class CacheEntity {

    private final String key;
    private final Object data;

    public CacheEntity(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
