/*
 * On finger lift (ACTION_UP), dismisses the popup if it is non-null and showing; returning false
 * leaves the touch unconsumed, so the view still receives and handles it.
 */
package com.vallalia.sight.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

@SuppressWarnings({ "FieldCanBeLocal" })
class DismissPopupOnTouchListener implements View.OnTouchListener {

	final BaseActivity mActivity;
	final PopupWindow mPopup;

	DismissPopupOnTouchListener(final BaseActivity activity, final PopupWindow popup) {
		mActivity = activity;
		mPopup = popup;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		return false;
	}
}
