/*
 * Dialog button callback for the order screen that only dismisses its dialog, leaving the order
 * activity open.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

class OrderCancelDialogListener implements DialogInterface.OnClickListener
{
    final SightOrderActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    OrderCancelDialogListener(SightOrderActivity activity) {
        super();
        this.activity = activity;
    }
}
