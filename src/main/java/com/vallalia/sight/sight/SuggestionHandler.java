/*
 * Handler callback for the suggestion screen. On message 1 it sends a suggestion request with the
 * activity's current suggestParam and has the reply delivered to the activity's mHandler; other
 * messages are ignored.
 */
package com.vallalia.sight.sight;

import android.os.Handler;
import android.os.Message;

import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;

class SuggestionHandler implements Handler.Callback
{
    final SightSuggestionActivity activity;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // suggestParam is read when the message is handled, so whatever it holds at that
            // moment is sent.
            Request.startRequest(activity.suggestParam,
                    ServiceMap.SIGHT_SUGGESTION, activity.mHandler,
                    Request.RequestFeature.CANCELABLE,
                    Request.RequestFeature.ADD_CANCELSAMET);
        }
        return false;
    }

    SuggestionHandler(SightSuggestionActivity activity) {
        super();
        this.activity = activity;
    }
}
