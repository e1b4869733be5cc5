/*
 * Maps a selection in the bank type segmented control to a visibility mode on the bank list
 * fragment. The first button gives mode 1 and the second gives mode 2; any other id changes
 * nothing.
 */
package com.vallalia.sight.pay;

import android.widget.LinearLayout;

import com.vallalia.sight.view.SegmentedControl;
import com.vallalia.sight.view.SegmentedControlButton;

class BankTypeCheckedChangeListener implements SegmentedControl.OnCheckedChangeListener {

	final TTSBankListFragment fragment;

	BankTypeCheckedChangeListener(TTSBankListFragment fragment) {
		this.fragment = fragment;
	}

	public void onCheckedChanged(LinearLayout group, int id) {
		if (id == ((SegmentedControlButton) fragment.scBankType.getButtons().get(0)).getId()) {
			fragment.changeVisibilities(1);
		} else if (id == ((SegmentedControlButton) fragment.scBankType.getButtons().get(1)).getId()) {
			fragment.changeVisibilities(2);
		}
	}

}
