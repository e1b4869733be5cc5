/*
 * Retry button handler: dismisses the dialog, then restarts the request with the same
 * NetworkParam, delivering the response to the activity's mHandler.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;

class RetryRequestOnClickListener implements DialogInterface.OnClickListener {

	final NetworkParam mParam;
	final BaseActivity mActivity;

	RetryRequestOnClickListener(final BaseActivity activity, final NetworkParam param) {
		mActivity = activity;
		mParam = param;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		Request.startRequest(mParam, mActivity.mHandler);
	}
}
