package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsConfirmOkListener(JsWebChromeClient paramClient, JsResult paramJsResult) {
        this.client = paramClient;
        this.result = paramJsResult;
    }

    /**
     * Closes the dialog first, then confirms, so the page's confirm() call returns true.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.result.confirm();
    }
}
