/*
 * The cancel handler for a page's JavaScript confirm dialog: it closes the dialog and cancels the
 * JsResult, so the script's confirm() call returns false.
 */
package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsConfirmCancelListener(JsWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.cancel();
    }
}
