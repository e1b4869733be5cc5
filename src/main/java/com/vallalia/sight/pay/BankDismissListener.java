/*
 * Click handler for a bank fragment dialog that only dismisses that dialog, whichever button was
 * pressed.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BankDismissListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBankFragment fragment;
	
	BankDismissListener(TTSPaymentBankFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
