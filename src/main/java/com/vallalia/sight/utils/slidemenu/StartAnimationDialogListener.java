/*
 * Starts the helper's stop animation on the cover and then dismisses the dialog, whichever button
 * was pressed.
 */
package com.vallalia.sight.utils.slidemenu;

import android.content.DialogInterface;

class StartAnimationDialogListener implements DialogInterface.OnClickListener {

    final SlideHelper helper;

    StartAnimationDialogListener(final SlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        helper.mCover.startAnimation(helper.mStopAnimation);
        dialog.dismiss();
    }
}
