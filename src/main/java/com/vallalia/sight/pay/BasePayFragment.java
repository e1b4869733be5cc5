/*
 * Runs the two-step pay flow shared by the flight, hotel, group-buy and sight payment screens. A
 * subclass starts pre-pay in doPrePay. When the pre-pay reply arrives, onMsgSearchComplete either
 * hands the reply to the subclass's doPay, shows a dialog, or returns a result to the caller. A
 * successful post-pay reply is returned to the caller through qBackForResult with
 * ACTION_PAY_SUCCESS. The price state lives in the host activity's payInfo, which this class both
 * updates and reads for the balance request.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.vallalia.sight.R;
import com.vallalia.sight.model.param.pay.TTSBalanceInfoParam;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.pay.TTSPostPayResult;
import com.vallalia.sight.model.response.pay.TTSPrePayResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.pay.TTSPayInfoView;

public abstract class BasePayFragment extends BaseFragment {
    /**
     * Set in onCreate by casting the host activity, so any other host type throws
     * ClassCastException there. Its payInfo holds the order price that pre-pay updates and
     * doRequestForBalanceAccount reads.
     */
    protected TTSPaymentActivity mActivity;
    @From(R.id.rl_paytypes)
    protected TTSPayInfoView payInfoView;

    public static final int REQUEST_CODE_LOGIN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TTSPaymentActivity) getActivity();
    }

    /**
     * The action string a subclass starts pre-pay with comes back as the request's ext value, and
     * onMsgSearchComplete passes it unchanged into doPay. The pre-pay request must therefore carry
     * the action as its ext.
     */
    protected abstract void doPrePay(String action);
    protected abstract void doPay(String action, TTSPrePayResult prePayResult);

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case FLIGHT_TTS_PRE_PAY:
        case HOTEL_TTS_PRE_PAY:
        case GROUPBUY_TTS_PRE_PAY:
        case SIGHT_TTS_PRE_PAY:
        {
            String action = (String) param.ext;
            TTSPrePayResult prePayResult = (TTSPrePayResult) param.result;
            // Code 0 on any of the four pre-pay keys continues to the subclass's pay step. The
            // other codes are only acted on for particular keys, and anything unmatched falls
            // through to the alert at the end.
            if (prePayResult.bstatus.code == 0) {
                doPay(action, prePayResult);
            } else if ((param.key == ServiceMap.FLIGHT_TTS_PRE_PAY || param.key == ServiceMap.SIGHT_TTS_PRE_PAY) && prePayResult.bstatus.code == 1) {
                // Code 1 on flight or sight means the price changed. For example, oldprice "120"
                // and newprice "100" give oldPrice > newPrice. For sight, the message carries the
                // formatted 100, then 120, the "lower" wording and 20. Both strings must parse as
                // doubles or parseDouble throws.
                double oldPrice = Double.parseDouble(prePayResult.data.oldprice);
                double newPrice = Double.parseDouble(prePayResult.data.newprice);
                // The new price is stored before the dialog appears, so a retried pre-pay and any
                // later balance request use it.
                mActivity.payInfo.orderPrice = BusinessUtils.formatDouble2String(newPrice);
                String message = "";
                // Only sight builds a message. Flight, and any case where the prices are equal,
                // gets an empty message in the same dialog.
                if (oldPrice > newPrice) {
                    if (param.key == ServiceMap.SIGHT_TTS_PRE_PAY) {
                        message = String.format(getString(R.string.alert_message_format), "非常高兴的通知您", BusinessUtils.formatDoublePrice(newPrice), BusinessUtils.formatDouble2String(oldPrice) + "低" +
                                BusinessUtils.formatDouble2String((oldPrice - newPrice)));
                    }
                } else if (oldPrice < newPrice) {
                    if (param.key == ServiceMap.SIGHT_TTS_PRE_PAY) {
                        message = String.format(getString(R.string.alert_message_format), "非常抱歉的通知您", BusinessUtils.formatDoublePrice(newPrice), BusinessUtils.formatDouble2String(oldPrice) + "高" +
                                BusinessUtils.formatDouble2String((newPrice - oldPrice)));
                    }
                }
                // The dialog is not cancelable, so the user must choose either
                // RetryPrePayListener, which gets the original action, or CancelPayListener.
                DialogFragment dialog = QDlgFragBuilder.newInstance(getString(R.string.alert_dialog_title), message, getString(R.string.alert_dialog_action), new RetryPrePayListener(this, action), getString(R.string.cancel), new CancelPayListener(this));
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "tips");
            } else if (param.key == ServiceMap.FLIGHT_TTS_PRE_PAY && prePayResult.bstatus.code == 3) {
                // Flight code 3 returns to the caller with ACTION_PAYMENT_PROCESSING, the current
                // price and the whole pre-pay result instead of paying here.
                Bundle bundle = new Bundle();
                bundle.putString("order_price", mActivity.payInfo.orderPrice);
                bundle.putSerializable("TTSPrePayResult", prePayResult);
                bundle.putSerializable("action", BaseTTSActivity.ACTION_PAYMENT_PROCESSING);
                qBackForResult(Activity.RESULT_OK, bundle);
            } else if (param.key == ServiceMap.FLIGHT_TTS_PRE_PAY && prePayResult.bstatus.code == 6) {
                //航班重新选择
                new QDlgFragBuilder(getContext()).setTitle(R.string.alert_dialog_title).setMessage(prePayResult.bstatus.des).setPositiveButton("重新选择航班", new CompleteActionListener(this)).setCancelable(false).create().show(getFragmentManager(),"tips"+prePayResult.bstatus.code);
            } else {
                // Every other code, and codes 1, 3 or 6 from keys not named above, shows the
                // server's description.
                qShowAlertMessage(R.string.alert_dialog_title, prePayResult.bstatus.des);
            }
        }
        break;

        case FLIGHT_TTS_POST_PAY:
        case HOTEL_TTS_POST_PAY:
        case GROUPBUY_TTS_POST_PAY:
        case SIGHT_TTS_POST_PAY:
        {
            TTSPostPayResult ttsPostPayResult = (TTSPostPayResult) param.result;
            // On success the post-pay reply is wrapped in TTSPayResult and sent back with
            // ACTION_PAY_SUCCESS. Otherwise the server description is shown and the fragment
            // stays.
            if (ttsPostPayResult.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TTSPayResult", new TTSPayResult(ttsPostPayResult));
                bundle.putSerializable("action", BaseTTSActivity.ACTION_PAY_SUCCESS);
                qBackForResult(Activity.RESULT_OK, bundle);
            } else {
                qShowAlertMessage(getString(R.string.alert_dialog_title), ttsPostPayResult.bstatus.des);
            }
        }
        break;
        }
    }

    protected void payByWap(String wapUrl) {
        // An empty or null URL does nothing: no dialog, no toast, no page.
        if (TextUtils.isEmpty(wapUrl)) return;
        // The non-cancelable dialog is shown before the page opens, so it is waiting when the user
        // comes back. Its two buttons let the user report failure (DismissDialogListener) or
        // success (SubmitPayListener).
        DialogFragment dialog = QDlgFragBuilder.newInstance(getString(R.string.alert_dialog_title), getString(R.string.alert_dialog_msg), "支付失败重新支付", new DismissDialogListener(this), "支付成功", new SubmitPayListener(this));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "tips");
        showToast(getString(R.string.msg_open_webview));
        // OpenWebViewTask runs on mHandler 1000 ms later, after the toast has had time to show.
        mHandler.postDelayed(new OpenWebViewTask(this, wapUrl), 1000);
    }

    protected void showLoginDialog(String message) {
        QDlgFragBuilder.newInstance(getString(R.string.alert_dialog_title), message, getString(R.string.uc_login), new CloseDialogListener(this), -1).show(getFragmentManager(), "tips");
    }

    public void doRequestForBalanceAccount(){
        TTSBalanceInfoParam param = new TTSBalanceInfoParam();
        // The amount is parsed from the order-price string, which a code-1 pre-pay reply may
        // already have replaced.
        param.payAmount = BusinessUtils.parseDouble(mActivity.payInfo.orderPrice);
        param.domain = mActivity.payInfo.domain;
        // The reply comes back through mHandler under TTS_ACCOUNT_BALANCE, a key the switch in
        // this class does not handle.
        Request.startRequest(param, ServiceMap.TTS_ACCOUNT_BALANCE, mHandler, "正在获取数据", RequestFeature.BLOCK, RequestFeature.CANCELABLE);
    }
}
