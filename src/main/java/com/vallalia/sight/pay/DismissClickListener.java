/*
 * Dialog button handler for the payment-select fragment that dismisses the dialog and starts no
 * request or navigation.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TTSPaymentSelectFragment fragment;

    DismissClickListener(TTSPaymentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
