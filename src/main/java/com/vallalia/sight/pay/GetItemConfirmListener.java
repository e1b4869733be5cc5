/*
 * Confirms a dialog by closing it and then starting a TTS_ACCOUNT_GET_ITEM request with a newly
 * built TTSAccountGetItemParam, whose response goes to the fragment's mHandler.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

import com.vallalia.sight.R;
import com.vallalia.sight.model.param.pay.TTSAccountGetItemParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;

class GetItemConfirmListener implements DialogInterface.OnClickListener {
    final TTSPaymentSelectFragment fragment;

    GetItemConfirmListener(TTSPaymentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TTSAccountGetItemParam param = new TTSAccountGetItemParam();
        // The get_data string resource is passed as the request's message text, with BLOCK and
        // CANCELABLE as its request features.
        Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_ITEM, fragment.mHandler, fragment.getString(R.string.get_data), RequestFeature.BLOCK, RequestFeature.CANCELABLE);
    }
}
