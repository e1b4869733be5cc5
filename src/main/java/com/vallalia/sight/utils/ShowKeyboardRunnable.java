/*
 * Opens the soft keyboard for the EditText when run, taking the InputMethodManager from the
 * EditText's own context rather than the stored activity; showSoftInput gets flags 0.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@SuppressWarnings({ "FieldCanBeLocal" })
class ShowKeyboardRunnable implements Runnable {

	final BaseActivity mActivity;
	final EditText mEditText;

	ShowKeyboardRunnable(final BaseActivity activity, final EditText editText) {
		mActivity = activity;
		mEditText = editText;
	}

	@Override
	public void run() {
		final InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}
}
