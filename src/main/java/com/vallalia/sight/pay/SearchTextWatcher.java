package com.vallalia.sight.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Bank search box: each change lists the banks whose names, pinyins or acronyms start with the
 * typed text; an empty box clears the results and hides the delete icon.
 */
class SearchTextWatcher implements TextWatcher {

	final TTSBankListFragment fragment;

	SearchTextWatcher(TTSBankListFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = s.toString().trim();
		if (input.length() == 0) {
			fragment.deleteIcon.setVisibility(View.GONE);
			fragment.resultListAdapter.clear();
		} else {
			fragment.deleteIcon.setVisibility(View.VISIBLE);
			// An empty match shows the adapter's "暂未收录" row.
			fragment.resultListAdapter.setData(fragment.matchBanks(input));
		}
	}

}
