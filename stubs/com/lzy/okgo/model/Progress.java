// Stand-in for OkGo's Progress (not served): how far an upload has come.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
