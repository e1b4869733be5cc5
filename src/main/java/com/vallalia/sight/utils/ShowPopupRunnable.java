/*
 * When run, shows the popup centred in the activity window, anchored to its decor view with zero x
 * and y offsets.
 */
package com.vallalia.sight.utils;

import android.view.Gravity;
import android.widget.PopupWindow;

@SuppressWarnings({ "FieldCanBeLocal" })
class ShowPopupRunnable implements Runnable {

	final BaseActivity mActivity;
	final PopupWindow mPopup;

	ShowPopupRunnable(final BaseActivity activity, final PopupWindow popup) {
		mActivity = activity;
		mPopup = popup;
	}

	@Override
	public void run() {
		mPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
