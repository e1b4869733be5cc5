/*
 * Handler callback that, on message 11, scrolls the date picker's scroll view so the start month
 * header sits at its top. It returns false for every message.
 */
package com.vallalia.sight.sight;

import android.os.Handler;
import android.os.Message;

class DatepickScrollHandler implements Handler.Callback
{
    final SightDatepickActivity activity;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 11) {
            activity.scrollView.scrollTo(0, activity.startMonthHead.getTop());
        } else {
            return false;
        }
        return false;
    }

    DatepickScrollHandler(SightDatepickActivity activity) {
        super();
        this.activity = activity;
    }
}
