/*
 * Handles messages carrying a payment result string for the payment-select fragment. Only what ==
 * 1 is processed; other message codes are ignored. The string is checked with ResultChecker
 * against the fragment's rsaAlipayPublic key, and the checker's status picks the outcome. Status 1
 * returns to the caller with the order price and action 1; any other status, or any exception,
 * shows an alert asking the user to pay again.
 */
package com.vallalia.sight.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.pay.ResultChecker;

class PaymentResultHandler extends Handler {
    final TTSPaymentSelectFragment fragment;

    PaymentResultHandler(TTSPaymentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // 处理交易结果
                    // 返回对象将在参数msg中
                    String strPayResult = (String) msg.obj;
                    QLog.e("qunar", strPayResult);
                    ResultChecker resultChecker = new ResultChecker(strPayResult);
                    resultChecker.checkPayResult(fragment.rsaAlipayPublic);
                    if (resultChecker.status == 1) {
                        TTSPayResult ttsPayResult = new TTSPayResult();
                        // Only the price is set on the result, taken from the activity's
                        // payInfo.orderPrice.
                        ttsPayResult.price = fragment.mActivity.payInfo.orderPrice;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TTSPayResult", ttsPayResult);
                        bundle.putSerializable("action", 1);
                        fragment.qBackForResult(-1, bundle);
                    } else if (resultChecker.status == 2) {
                        // Status 2 gets the cancel message (payment cancelled, please pay again);
                        // every other status falls to the failure message below.
                        fragment.qShowAlertMessage(fragment.getString(2131362029), "支付取消,请重新支付");
                    } else {
                        fragment.qShowAlertMessage(fragment.getString(2131362029), "支付失败,请重新支付");
                    }
                } catch (Exception e) {
                    // A failure while reading or checking the result is printed and shown as a
                    // failure alert; the page stays open.
                    e.printStackTrace();
                    fragment.qShowAlertMessage(fragment.getString(2131362029), "支付失败,请重新支付");
                }
                break;
            default:
                break;
        }
    }
}
