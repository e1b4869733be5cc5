/*
 * Debounced click listener that triggers onBackPressed on the fragment's host activity, only for
 * clicks on the title bar view; other or null views get just the superclass handling.
 */
package com.vallalia.sight.utils;

import android.view.View;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;

@SuppressWarnings({ "FieldCanBeLocal" })
class BackButtonFragmentListener extends DebouncedClickListener {

	final BaseFragment mFragment;

	@Override
	public void onClick(final View v) {
		super.onClick(v);

		if (v != null && v.getId() == R.id.ll_titlebar) {
			mFragment.getActivity().onBackPressed();
		}
	}

	BackButtonFragmentListener(final BaseFragment fragment) {
		mFragment = fragment;
	}

}
