package com.vallalia.sight.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Only onTextChanged acts; the other two callbacks do nothing.
 */
class PswCreateInputWatcher implements TextWatcher {
	
	final TTSPaymentBalancePswCreateActivity activity;
	
	PswCreateInputWatcher(TTSPaymentBalancePswCreateActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// While a countdown runs, the timer owns the button state. The delete button shows exactly
		// when text is present.
		if (s != null && s.length() > 0) {
			// if count down timer is running, do nothing, or enable verify code button
			if (activity.countDownTimer == null) {
				activity.btnGetVerifyCode.setEnabled(true);
			}
			activity.btnDelete.setVisibility(View.VISIBLE);
		} else {
			// if count down timer is running, do nothing, or disable verify code button
			if (activity.countDownTimer == null) {
				activity.btnGetVerifyCode.setEnabled(false);
			}
			activity.btnDelete.setVisibility(View.GONE);
		}
	}
	
}
