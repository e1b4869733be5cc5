/*
 * Confirm handler for the bank card expiry picker. It closes the dialog, then copies the picked
 * date into the fragment's card-valid text view.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.view.DatePicker;

import java.util.Calendar;

class BankCardValidDatePickListener implements android.content.DialogInterface.OnClickListener {
	
	final TTSPaymentBankFragment fragment;
	final DatePicker picker;

	BankCardValidDatePickListener(TTSPaymentBankFragment fragment, DatePicker picker) {
		this.fragment = fragment;
		this.picker = picker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Calendar cal = picker.getCurrentCalendar();
			if (cal != null) {
				// set date to tv for validation
				fragment.tvCardValid.setTag(cal);
				// The text shows a two-digit month, a slash, and a two-digit year; the full
				// Calendar stays in the tag.
				fragment.tvCardValid.setText(DateTimeUtils.printCalendarByPattern(cal, "MM/yy"));
			}
		} catch (Exception e) {
			// Any failure while reading the picker is only logged, so the field keeps its earlier
			// text and tag.
			e.printStackTrace();
		}
	}
	
}
