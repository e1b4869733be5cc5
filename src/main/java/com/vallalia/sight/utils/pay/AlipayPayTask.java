package com.vallalia.sight.utils.pay;

import android.os.Handler;
import android.os.Message;

/**
 * Runs one pay call off the calling thread and always answers through the handler, tagged with
 * what: the service's return string on success, or the exception text on failure.
 */
class AlipayPayTask implements Runnable {

    final String payInfo;
    final int what;
    final Handler handler;
    final AlipaySecurePayHelper helper;

    AlipayPayTask(AlipaySecurePayHelper helper, final String payInfo, final int what, final Handler handler) {
        this.helper = helper;
        this.payInfo = payInfo;
        this.what = what;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            // wait for service got
            synchronized (helper.lock) {
                // This wait is released by onServiceConnected, which sets mAlixPay and notifies
                // under the same lock.
                if (helper.mAlixPay == null) {
                    helper.lock.wait();
                }
            }

            // register for callback
            helper.mAlixPay.registerCallback(helper.mCallback);
            // call pay interface
            String strRet = helper.mAlixPay.Pay(payInfo);
            // set flag to false
            helper.mbPaying = false;

            // The callback is removed and the service unbound after Pay has returned its result;
            // the catch below does the same when a step fails.
            helper.mAlixPay.unregisterCallback(helper.mCallback);
            // unbind service
            helper.mActivity.unbindService(helper.mAlixPayConnection);

            Message msg = new Message();
            msg.what = what;
            msg.obj = strRet;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            helper.mbPaying = false;
            try {
                if (helper.mAlixPay != null) {
                    helper.mAlixPay.unregisterCallback(helper.mCallback);
                }
            } catch (Exception ignored) {
            }
            try {
                helper.mActivity.unbindService(helper.mAlixPayConnection);
            } catch (Exception ignored) {
            }
            Message msg = new Message();
            msg.what = what;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }
    }
}
