/*
 * Countdown for the recharge fragment's verify-code button. Each tick keeps the button disabled
 * and shows the remaining seconds, and on finish the button is enabled again with its get-code
 * label.
 */
package com.vallalia.sight.pay;

import android.os.CountDownTimer;

class RechargeVerifyCodeTimer extends CountDownTimer {
	
	final TTSPaymentBalanceRechargeFragment fragment;
	
	RechargeVerifyCodeTimer(TTSPaymentBalanceRechargeFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		// enable get verify code button
		fragment.btnVerifyCode.setEnabled(true);
		// set text
		fragment.btnVerifyCode.setText("获取验证码");
	}

	/**
	 * Integer division drops the fraction, so 4900 ms remaining shows as 4.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// disable get verify code button
		fragment.btnVerifyCode.setEnabled(false);
		// set text
		fragment.btnVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
	}
	
}
