/*
 * Dialog button handler that leaves the pay fragment through qBackForResult with result code -1
 * and an action of 6, without dismissing the dialog first.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;
import android.os.Bundle;

class CompleteActionListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;

    CompleteActionListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 6);
        fragment.qBackForResult(-1, bundle);
    }
}
