/*
 * Dialog button handler that closes the dialog and, when an EditText was given, focuses it, trims
 * its text, puts the cursor at the end and opens the soft keyboard.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@SuppressWarnings({"FieldCanBeLocal"})
class ShowKeyboardFragmentListener implements DialogInterface.OnClickListener {

    final BaseFragment mFragment;
    final EditText mEditText;

    ShowKeyboardFragmentListener(final BaseFragment fragment, final EditText editText) {
        mFragment = fragment;
        mEditText = editText;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        if (mEditText != null) {
            mEditText.requestFocus(View.FOCUS_RIGHT);
            // Example: "  abc " becomes "abc" and setSelection(3) places the cursor after the last
            // character.
            final String old_val = mEditText.getText().toString().trim();
            mEditText.setText(old_val);
            mEditText.setSelection(old_val.length());

            // The InputMethodManager comes from the fragment's host activity.
            final InputMethodManager imm = (InputMethodManager) mFragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    }
}
