/*
 * Countdown that drives the balance fragment's get-code button: each tick disables it and shows
 * the remaining seconds, and finishing re-enables it with the label 获取验证码 (get code).
 */
package com.vallalia.sight.pay;

import android.os.CountDownTimer;

class VerifyCodeTimer extends CountDownTimer {
    final TTSPaymentBalanceFragment fragment;

    VerifyCodeTimer(TTSPaymentBalanceFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.btnGetVerifyCode.setText("获取验证码");
        fragment.btnGetVerifyCode.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the seconds, e.g. 59500 ms remaining shows 59s.
        fragment.btnGetVerifyCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        fragment.btnGetVerifyCode.setEnabled(false);
    }
}
