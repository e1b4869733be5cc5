/*
 * Click handler for a vouch fragment alert that only dismisses that dialog, whichever button was
 * pressed.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class VouchAlertDismissListener implements DialogInterface.OnClickListener {
	
	final TTSVouchFragment fragment;
	
	VouchAlertDismissListener(TTSVouchFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
