/*
 * Dialog button handler that closes the dialog it was pressed on; no result is sent back and no
 * request is started.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;

    DismissDialogListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
