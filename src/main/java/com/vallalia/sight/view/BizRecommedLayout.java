/*
 * Lays buttons out in rows of COLUM inside this vertical LinearLayout. Each row is a horizontal
 * LinearLayout whose children all get weight 1. The last row is padded with empty Views so every
 * button keeps a third of the width. Buttons fade in as they are added.
 */
package com.vallalia.sight.view;

import com.vallalia.sight.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BizRecommedLayout extends LinearLayout {
	/**
	 * btnList.size() % COLUM tells both when to start a new row and how many placeholders the
	 * current row holds.
	 */
	private static final int COLUM = 3;
	private final ArrayList<BizRecommedButton> btnList = new ArrayList<BizRecommedButton>();
	private LinearLayout cLayout;

	public BizRecommedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BizRecommedLayout(Context context) {
		super(context);
		init();
	}

	public void addBizRecommedButton(BizRecommedButton v) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Starts a new row when the previous one is full or nothing has been added yet. With 3
		// buttons, 3 % 3 == 0, so the fourth button opens row two.
		if (btnList.size() % COLUM == 0) {
			cLayout = new LinearLayout(getContext());
			cLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			cLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(cLayout, cLayout.getLayoutParams());
		}
		params.weight = 1;
		// remove the placeholders that padded the current row
		if (btnList.size() % COLUM != 0) {
			// With 4 buttons, the row holds 1 button and 3 − 1 = 2 placeholders, so both are
			// removed from the end.
			for (int i = 0; i < COLUM - (btnList.size() % COLUM); i++) {
				cLayout.removeViewAt(cLayout.getChildCount() - 1);
			}
		}
		v.setAnimation(AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in));
		btnList.add(v);
		cLayout.addView(v, params);
		// pad the row with empty views so buttons keep equal widths
		if (btnList.size() % COLUM != 0) {
			// After the fifth button, 5 % 3 == 2, so 3 − 2 = 1 placeholder refills the row. A full
			// row gets none.
			for (int i = 0; i < COLUM - (btnList.size() % COLUM); i++) {
				cLayout.addView(new View(getContext()), params);
			}
		}
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

}
