/*
 * Callback receiving a NetworkTask when it completes or is cancelled.
 */
package com.vallalia.sight.net;

public interface TaskListener {
    public void onTaskComplete(final NetworkTask task);

    public void onTaskCancel(final NetworkTask task);
}
