/*
 * Retry handler for a pre-pay dialog: after dismissing, it refreshes payInfoView from the
 * activity's payInfo and runs doPrePay again with the URL kept from construction.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class RetryPrePayListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;
    final String url;

    RetryPrePayListener(BasePayFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.payInfoView.setData(fragment.mActivity.payInfo);
        fragment.doPrePay(url);
    }
}
