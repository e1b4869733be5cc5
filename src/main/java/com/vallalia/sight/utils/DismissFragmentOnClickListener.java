/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the button index is
 * ignored, so every button behaves alike.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;

@SuppressWarnings({ "FieldCanBeLocal" })
class DismissFragmentOnClickListener implements DialogInterface.OnClickListener {

	final BaseFragment mFragment;

	DismissFragmentOnClickListener(final BaseFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
