package com.vallalia.dangdi.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count over the top right corner of a target view, such as an avatar or an entry's dot.
 * The target is moved into a frame that takes its place and its layout, with the count above it.
 * The count stays hidden until show().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout frame = new FrameLayout(context);
		parent.removeViewAt(index);
		parent.addView(frame, index, target.getLayoutParams());
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setVisibility(View.GONE);
	}

	/** Moves the count in from the target's right and top edges, in pixels. */
	public void setBadgeMargin(int right, int top) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.rightMargin = right;
		lp.topMargin = top;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
