/*
 * When its dialog is cancelled, cancels the network task matching the stored NetworkParam through
 * the NetworkManager singleton, and only then notifies the fragment through onNetCancel.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

import com.vallalia.sight.net.NetworkManager;
import com.vallalia.sight.net.NetworkParam;

class CancelRequestFragmentListener implements DialogInterface.OnCancelListener {

	final NetworkParam mParam;
	final BaseFragment mFragment;

	CancelRequestFragmentListener(final BaseFragment fragment, final NetworkParam param) {
		mFragment = fragment;
		mParam = param;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		NetworkManager.getInstance().cancelTaskByParam(mParam);
		mFragment.onNetCancel();
	}
}
