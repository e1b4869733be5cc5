/*
 * Click handler for a bank fragment alert. Whichever button is pressed, it only dismisses the
 * dialog it belongs to.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BankAlertDismissListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBankFragment fragment;
	
	BankAlertDismissListener(TTSPaymentBankFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
