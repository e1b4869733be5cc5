/*
 * Click handler for a recharge fragment alert. Whichever button is pressed, it only dismisses the
 * dialog it belongs to.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class RechargeAlertDismissListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBalanceRechargeFragment fragment;
	
	RechargeAlertDismissListener(TTSPaymentBalanceRechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
