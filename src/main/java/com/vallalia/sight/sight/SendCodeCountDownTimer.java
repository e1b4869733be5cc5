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
    public void onTick(long arg0) {
        activity.btnSend.setEnabled(false);
        // Shows whole seconds left, e.g. 45900 ms gives "(45)". The button stays disabled until
        // onFinish.
        activity.btnSend.setText("重获发送入园凭证(" + arg0 / 1000L + ")");
    }

    SendCodeCountDownTimer(SightOrderDetailActivity sightorderdetailactivity, long l, long l1) {
        super(l, l1);
        activity = sightorderdetailactivity;
    }
}
