/*
 * Turns touches on the first bank list's side index strip into list jumps. A down event shades the
 * strip, and up or cancel clears it. Every event maps its y to a section and selects that
 * section's position, returning true.
 */
package com.vallalia.sight.pay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

class SideIndexTouchDelegate2 extends TouchDelegate {
	
	final TTSBankListFragment fragment;

	SideIndexTouchDelegate2(TTSBankListFragment fragment, Rect bounds, View delegateView) {
		super(bounds, delegateView);
		this.fragment = fragment;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.llSideIndex1.setBackgroundColor(0xcccccccc);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fragment.llSideIndex1.setBackgroundColor(0x00ffffff);
			break;

		default:
			break;
		}

		// -1 marks the per-item height as not yet computed. It is then computed from strip height
		// over item count, e.g. 600 px over 20 items gives 30, so y 95 casts to section 3.
		if (fragment.heightPerItem1 == -1)
			fragment.heightPerItem1 = fragment.llSideIndex1.getHeight() / Float.valueOf(fragment.tab1Adapter.getData().size());

		int sectionIndex = (int) (event.getY() / fragment.heightPerItem1);
		int position = fragment.tab1Adapter.getPositionForSection(sectionIndex);
		fragment.listView1.setSelection(position);
		return true;
	}
	
}
