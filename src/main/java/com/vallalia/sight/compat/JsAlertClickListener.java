/*
 * The OK handler for a page's JavaScript alert dialog: it closes the dialog, then confirms the
 * JsResult so the page's script resumes.
 */
package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final JsWebChromeClient client;
    final JsResult result;

    JsAlertClickListener(JsWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.confirm();
    }
}
