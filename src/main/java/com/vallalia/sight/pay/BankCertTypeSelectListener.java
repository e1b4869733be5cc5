/*
 * Handles a choice in the bank fragment's certificate type list, which updates the shown type, the
 * stored index and the number field.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

class BankCertTypeSelectListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBankFragment fragment;
	
	BankCertTypeSelectListener(TTSPaymentBankFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		// if select another index, set new text
		if (fragment.selCertType != which) {
			// Picking the already selected type skips this block, so the number typed for it
			// survives.
			fragment.tvCertType.setText(fragment.certTypes[which]);
			fragment.selCertType = which;
			// clear cert num
			fragment.etCertNum.setText("");
		}
		// reset filters
		fragment.setInputFilterForCertNum(fragment.certTypes[fragment.selCertType]);
		// Filters are reapplied even when the type is unchanged, before the dialog closes.
		dialog.dismiss();
	}
	
}
