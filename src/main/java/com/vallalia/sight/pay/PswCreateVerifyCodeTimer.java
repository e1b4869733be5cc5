package com.vallalia.sight.pay;

import android.os.CountDownTimer;
import android.text.TextUtils;

/**
 * Clearing activity.countDownTimer on finish tells the input watcher that it may toggle the button
 * again.
 */
class PswCreateVerifyCodeTimer extends CountDownTimer {
	
	final TTSPaymentBalancePswCreateActivity activity;
	
	PswCreateVerifyCodeTimer(TTSPaymentBalancePswCreateActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// set text
		activity.btnGetVerifyCode.setText("获取验证码");
		// enable or disable verify code button, if has text, enable it.
		if (TextUtils.isEmpty(activity.etPhone.getText().toString()))
			activity.btnGetVerifyCode.setEnabled(false);
		else
			activity.btnGetVerifyCode.setEnabled(true);
		// reset timer
		activity.countDownTimer = null;
	}

	/**
	 * Seconds are truncated, so 9,999 ms left shows 9s.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// set text
		activity.btnGetVerifyCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
		// disable verify code button
		activity.btnGetVerifyCode.setEnabled(false);
	}
	
}
