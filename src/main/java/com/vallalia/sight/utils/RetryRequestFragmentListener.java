/*
 * Retry button handler: dismisses the dialog, then restarts the request with the same
 * NetworkParam, delivering the response to the fragment's mHandler.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;

class RetryRequestFragmentListener implements DialogInterface.OnClickListener {

	final NetworkParam mParam;
	final BaseFragment mFragment;

	RetryRequestFragmentListener(final BaseFragment fragment, final NetworkParam param) {
		mFragment = fragment;
		mParam = param;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		Request.startRequest(mParam, mFragment.mHandler);
	}
}
