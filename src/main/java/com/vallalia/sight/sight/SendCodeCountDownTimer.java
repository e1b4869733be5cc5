/*
 * Countdown timer for the order detail send button. Each tick disables the button and shows the
 * remaining whole seconds; finishing enables it again with the plain label.
 */
package com.vallalia.sight.sight;

import android.os.CountDownTimer;

class SendCodeCountDownTimer extends CountDownTimer
{
    final SightOrderDetailActivity activity;

    @Override
    public void onFinish() {
        activity.btnSend.setEnabled(true);
        activity.btnSend.setText("重获发送入园凭证");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.btnSend.setEnabled(false);
        // Integer division drops the remainder, so 59,800 ms left shows 59.
        activity.btnSend.setText("重获发送入园凭证(" + millisUntilFinished / 1000L + ")");
    }

    SendCodeCountDownTimer(SightOrderDetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
