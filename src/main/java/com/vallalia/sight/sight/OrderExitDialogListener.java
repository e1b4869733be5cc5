/*
 * Dialog button callback that leaves the order screen: it dismisses the dialog, finishes the
 * activity and then sets the exit animation.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.DialogInterface;

import com.vallalia.sight.compat.ActivityHelper;

class OrderExitDialogListener implements DialogInterface.OnClickListener
{
    final SightOrderActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        // Called after finish so the transition applies to this exit: no enter animation, and the
        // page slides out to the right.
        ActivityHelper.overridePendingTransition(activity, 0, R.anim.slide_out_right);
    }

    OrderExitDialogListener(SightOrderActivity activity) {
        super();
        this.activity = activity;
    }
}
