package com.vallalia.sight.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AsyncHandler extends Handler {

    // Bound to the main thread, so results arrive there whichever thread first loads AsyncTask.
    AsyncHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void handleMessage(final Message msg) {
        final AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        // what 1 finishes with the first data item. what 2 passes the whole array. Other values
        // are ignored.
        switch (msg.what) {
            // task finished
            case 1:
                result.task.finish(result.data[0]);
                break;

            // progress update
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
        }
    }
}
