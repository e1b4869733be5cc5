package com.vallalia.sight.net;

import android.os.Handler;

/**
 * A queued request: its param, the handler that gets its TaskStatus messages, and whether it has
 * been cancelled.
 */
public class NetworkTask {

    public final NetworkParam param;

    public final Handler handler;

    public volatile boolean cancel = false;

    public NetworkTask(NetworkParam param, Handler handler) {
        this.param = param;
        this.handler = handler;
    }
}
