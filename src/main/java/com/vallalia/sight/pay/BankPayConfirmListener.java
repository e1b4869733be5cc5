/*
 * Confirm handler for a bank payment that closes the dialog and then prepays with the bank's pay
 * type. NOCARD prepays only when verifyPayInfo passes, WAP prepays directly, and any other type
 * does nothing.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BankPayConfirmListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBankFragment fragment;
	
	BankPayConfirmListener(TTSPaymentBankFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.bankInfo.payType.equals("NOCARD")) {
			// verify payment info
			if (fragment.verifyPayInfo())
				// prepay
				fragment.doPrePay(fragment.bankInfo.payType);
		} else if (fragment.bankInfo.payType.equals("WAP")) {
			// prepay
			fragment.doPrePay(fragment.bankInfo.payType);
		}
	}
	
}
