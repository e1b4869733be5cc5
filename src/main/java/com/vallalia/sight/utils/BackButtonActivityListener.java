/*
 * Debounced click listener that triggers the activity's onBackPressed only for clicks on the title
 * bar view; other views, or a null view, get just the superclass handling.
 */
package com.vallalia.sight.utils;

import android.view.View;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;

@SuppressWarnings({"FieldCanBeLocal"})
class BackButtonActivityListener extends DebouncedClickListener {

    final BaseActivity mActivity;

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        if (v != null && v.getId() == R.id.ll_titlebar) {
            mActivity.onBackPressed();
        }
    }

    BackButtonActivityListener(final BaseActivity activity) {
        mActivity = activity;
    }

}
