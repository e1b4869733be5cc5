/*
 * Dialog button handler that dismisses the pressed dialog and does nothing else, leaving the pay
 * fragment's state and screen unchanged.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;

    CloseDialogListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
