/*
 * Handles a choice in the password-creation certificate type list. A new selection updates the
 * label and the stored index, clears the number, and then sets input filters based on the type
 * name from the loaded item data, looked up at the same index.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;

class PswCreateCertTypeSelectListener implements DialogInterface.OnClickListener {
	
	final TTSPaymentBalancePswCreateActivity activity;
	
	PswCreateCertTypeSelectListener(TTSPaymentBalancePswCreateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// Reselecting the current type does nothing, so the typed number and its filters stay as
		// they were.
		if (activity.selCertTypeIndex != which) {
			// set new text
			activity.tvCertType.setText(activity.certTypes[which]);
			// set selected index
			activity.selCertTypeIndex = which;
			// clear cert num
			activity.etCertNum.setText("");
			// if select id card, set filters
			if ("IDENTITYCARD".equals(activity.getItemResult.data.createItem.identitytype.values.get(activity.selCertTypeIndex).name)) {
				// An IDENTITYCARD entry accepts only digits and x or X, up to 18 characters.
				DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789xX");
				activity.etCertNum.setFilters(new InputFilter[] {digitsKeyListener, new InputFilter.LengthFilter(18)});
			// or other type
			} else {
				// Every other type accepts any characters, capped at 64.
				activity.etCertNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});
			}
		}
	}
	
}
