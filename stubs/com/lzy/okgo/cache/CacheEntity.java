// Stand-in for OkGo's CacheEntity (not served): one cached response body.
package com.lzy.okgo.cache;

public class CacheEntity {

    private final Object data;

    public CacheEntity(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
