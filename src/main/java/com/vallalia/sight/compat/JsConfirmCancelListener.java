package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsConfirmCancelListener(JsWebChromeClient paramClient, JsResult paramJsResult) {
        this.client = paramClient;
        this.result = paramJsResult;
    }

    /**
     * Closes the dialog first, then cancels, so the page's confirm() call returns false.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.result.cancel();
    }
}
