/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the button index is
 * ignored, so every button behaves alike.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

@SuppressWarnings({ "FieldCanBeLocal" })
class DismissOnClickListener implements DialogInterface.OnClickListener {

	final BaseActivity mActivity;

	DismissOnClickListener(final BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
