package com.vallalia.sight.pay;

import android.os.CountDownTimer;

/**
 * Disables the verify code button while counting down and restores it with its default label at
 * the end.
 */
class BankVerifyCodeTimer extends CountDownTimer {
	
	final TTSPaymentBankFragment fragment;
	
	BankVerifyCodeTimer(TTSPaymentBankFragment fragment, long millisInFuture, long countDownInterval) {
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
	 * Seconds are truncated: 4,900 ms remaining shows 4.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// disable get verify code button
		fragment.btnVerifyCode.setEnabled(false);
		// set text
		fragment.btnVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
	}
	
}
