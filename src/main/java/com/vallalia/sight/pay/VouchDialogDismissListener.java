/*
 * Click handler for a vouch fragment dialog that only dismisses that dialog, whichever button was
 * pressed.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class VouchDialogDismissListener implements DialogInterface.OnClickListener {
	
	final TTSVouchFragment fragment;
	
	VouchDialogDismissListener(TTSVouchFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
