/*
 * Handles a dialog button press by dismissing the dialog and returning to the caller through the
 * fragment's qBackForResult with result code -1 and action 3.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;
import android.os.Bundle;

class CancelPayListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;

    CancelPayListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", 3);
        fragment.qBackForResult(-1, bundle);
    }
}
