/*
 * Handler on the balance recharge fragment that reacts to two message codes. Code 1 must carry a
 * TTSPayResult: the handler closes the recharge dialog and sends a recharge-status query keyed by
 * the result's serial number. A message whose what equals the pay button's view id re-enables the
 * recharge button, and other codes are ignored.
 */
package com.vallalia.sight.pay;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.vallalia.sight.R;
import com.vallalia.sight.model.param.pay.TTSBalanceRechargeStatusParam;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;

class BalanceRechargeHandler extends Handler {

	final TTSPaymentBalanceRechargeFragment fragment;

	BalanceRechargeHandler(TTSPaymentBalanceRechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// dismiss recharge dialog
			DialogFragment dialog = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("tag_recharge_dialog");
			// The tagged dialog may already be gone, so a failed lookup is skipped instead of
			// dismissed.
			if (dialog != null)
				dialog.dismiss();
			// get serial num from result
			TTSPayResult tmp = (TTSPayResult) msg.obj;
			// start request
			TTSBalanceRechargeStatusParam param = new TTSBalanceRechargeStatusParam();
			param.rechargeLine = tmp.serialNumber;
			// The query blocks behind a cancelable progress text that means "querying payment
			// status", and its replies go to the fragment's own handler.
			Request.startRequest(param, ServiceMap.TTS_BALANCE_RECHARGE_STATUS, fragment.mHandler, "正在查询支付状态...", Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
			break;

		case R.id.btn_pay:
			// enable recharge button
			fragment.btnRecharge.setEnabled(true);
			break;

		default:
			break;
		}
	}

}
