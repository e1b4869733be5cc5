/*
 * Button handler that closes the dialog and then confirms the pending JavaScript result, letting
 * the page's alert call return.
 */
package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertListener  implements DialogInterface.OnClickListener {
	
	final WebChromeClientImpl chromeClient;
	final JsResult result;
	
	JsAlertListener(WebChromeClientImpl chromeClient, JsResult result) {
		super();
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();		
	}
}
