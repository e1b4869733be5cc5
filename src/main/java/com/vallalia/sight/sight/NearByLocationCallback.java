package com.vallalia.sight.sight;

import android.os.Handler;
import android.os.Message;

/**
 * Location timeout of the nearby row: when the check message comes and still no fix is known,
 * locating stops and the row shows the failure.
 */
class NearByLocationCallback implements Handler.Callback
{
    final SightNearBySearchFragment fragment;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2451 && fragment.state == SightNearBySearchFragment.STATE_FETCHING_LOC
                && fragment.mHelper.location == null) {
            fragment.state = SightNearBySearchFragment.STATE_FETCH_FAILED;
            fragment.stopRequestLocation();
            fragment.updateLoc();
        }
        // false lets the Handler's own handleMessage run as well.
        return false;
    }

    NearByLocationCallback(SightNearBySearchFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
