package com.vallalia.sight.sight;

import android.content.DialogInterface;

/**
 * Cancelling the route progress dialog marks the search cancelled, so its late result is dropped.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    final SightDetailMapActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isCancel = true;
    }

    ProgressCancelListener(SightDetailMapActivity activity) {
        super();
        this.activity = activity;
    }
}
