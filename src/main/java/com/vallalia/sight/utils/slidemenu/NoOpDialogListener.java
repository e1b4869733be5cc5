/*
 * Dialog click listener whose handler is empty, so the click triggers no action of its own.
 */
package com.vallalia.sight.utils.slidemenu;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final SlideHelper helper;

    NoOpDialogListener(final SlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
