/*
 * Retry handler for a failed sight list load. After the base debounced click handling, it switches
 * the state helper to the loading view and resends the saved request param to the activity's
 * handler.
 */
package com.vallalia.sight.sight;

import android.view.View;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.utils.BusinessStateHelper;

class SightListRetryClickListener extends DebouncedClickListener {
    final SightListActivity activity;
    final NetworkParam param;

    SightListRetryClickListener(SightListActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        Request.startRequest(param, activity.mHandler);
    }
}
