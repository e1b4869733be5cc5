/*
 * Dialog button callback that only dismisses the dialog it belongs to, while keeping a reference
 * to the order action listener that created it.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

class ActionDialogDismissListener implements DialogInterface.OnClickListener
{
    final OrderActionClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    ActionDialogDismissListener(OrderActionClickListener listener) {
        super();
        this.listener = listener;
    }
}
