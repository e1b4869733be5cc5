/*
 * Click handler for a recharge fragment dialog. Whichever button is pressed, it only dismisses the
 * dialog it belongs to.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class RechargeDialogDismissListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBalanceRechargeFragment fragment;
	
	RechargeDialogDismissListener(TTSPaymentBalanceRechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
