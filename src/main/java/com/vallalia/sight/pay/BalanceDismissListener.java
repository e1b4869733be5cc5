/*
 * Click handler for a balance fragment dialog. Whichever button is pressed, it only dismisses the
 * dialog it belongs to.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BalanceDismissListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBalanceFragment fragment;
	
	BalanceDismissListener(TTSPaymentBalanceFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
