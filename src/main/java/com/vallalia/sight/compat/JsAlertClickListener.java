package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsAlertClickListener(JsWebChromeClient paramClient, JsResult paramJsResult) {
        this.client = paramClient;
        this.result = paramJsResult;
    }

    /**
     * The dialog is dismissed first, then the result is confirmed, which lets the page's alert()
     * return.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.result.confirm();
    }
}
