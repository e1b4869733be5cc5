/*
 * Removes the text view from the activity's window manager, but only while it still has a parent,
 * so running it after removal does nothing.
 */
package com.vallalia.sight.utils;

import android.widget.TextView;

@SuppressWarnings({ "FieldCanBeLocal" })
class RemoveViewRunnable implements Runnable {

	final BaseActivity mActivity;
	final TextView mView;

	RemoveViewRunnable(final BaseActivity activity, final TextView view) {
		mActivity = activity;
		mView = view;
	}

	@Override
	public void run() {
		if (mView.getParent() != null) {
			mActivity.getWindowManager().removeView(mView);
		}
	}
}
