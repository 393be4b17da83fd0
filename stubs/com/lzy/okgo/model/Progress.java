// Stand-in for OkGo 3.x's model.Progress: how much of a download has arrived.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1; 0 while the total size is unknown. */
    public float fraction;
    public long currentSize;
    /** -1 when the server sends no length. */
    public long totalSize;
}
