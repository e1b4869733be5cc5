/*
 * The OK handler for a page's JavaScript confirm dialog: it closes the dialog and confirms the
 * JsResult, so the script's confirm() call returns true.
 */
package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsConfirmOkListener(JsWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
