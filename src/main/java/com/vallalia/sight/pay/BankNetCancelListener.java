/*
 * Cancel handler for a bank fragment request dialog. It cancels the queued network task matching
 * the stored parameter, then calls the fragment's onNetCancel hook.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

import com.vallalia.sight.net.NetworkManager;
import com.vallalia.sight.net.NetworkParam;

class BankNetCancelListener implements DialogInterface.OnCancelListener {
	
	final TTSPaymentBankFragment fragment;
	final NetworkParam param;
	
	BankNetCancelListener(TTSPaymentBankFragment fragment, NetworkParam param) {
		this.fragment = fragment;
		this.param = param;
	}

	public void onCancel(DialogInterface dialog) {
		NetworkManager.getInstance().cancelTaskByParam(param);
		fragment.onNetCancel();
	}
	
}
