/*
 * Confirm handler for the balance payment. It closes the dialog, then starts a prepayment on the
 * fragment with the fixed type code INQR.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BalancePrePayConfirmListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBalanceFragment fragment;
	
	BalancePrePayConfirmListener(TTSPaymentBalanceFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// prepay
		fragment.doPrePay("INQR");
	}
	
}
