/*
 * Button handler that closes the dialog and then cancels the pending JavaScript result, which the
 * page sees as a negative answer to its confirm.
 */
package com.vallalia.sight.compat;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DialogCancelListener implements DialogInterface.OnClickListener{
	
	final WebChromeClientImpl chromeClient;
	final JsResult result;
	
	DialogCancelListener(WebChromeClientImpl chromeClient, JsResult result) {
		super();
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.cancel();		
	}

}
