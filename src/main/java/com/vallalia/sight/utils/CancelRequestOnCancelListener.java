/*
 * When its dialog is cancelled, cancels the network task matching the stored NetworkParam through
 * the NetworkManager singleton, and only then notifies the activity through onNetCancel.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

import com.vallalia.sight.net.NetworkManager;
import com.vallalia.sight.net.NetworkParam;

class CancelRequestOnCancelListener implements DialogInterface.OnCancelListener {

	final NetworkParam mParam;
	final BaseActivity mActivity;

	CancelRequestOnCancelListener(final BaseActivity activity, final NetworkParam param) {
		mActivity = activity;
		mParam = param;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		NetworkManager.getInstance().cancelTaskByParam(mParam);
		mActivity.onNetCancel();
	}
}
