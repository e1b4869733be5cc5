package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.dangdi.util.DeviceUtil;

/**
 * A small TextView badge (an unread count, for example) drawn over the top right corner of a
 * target view. The target is moved into a FrameLayout that takes its place, index and layout
 * params in its parent, and the badge is added above it in that frame. The badge starts hidden;
 * show() and hide() toggle it.
 */
public class BadgeView extends TextView {

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_PADDING_DIP = 5;

	private int badgeMarginH;
	private int badgeMarginV;

	public BadgeView(Context context, View target) {
		super(context);

		badgeMarginH = DeviceUtil.dpToPixel(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;
		int padding = DeviceUtil.dpToPixel(DEFAULT_PADDING_DIP);
		setPadding(padding, 0, padding, 0);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);

		if (target != null) {
			applyTo(target);
		}
	}

	/**
	 * Wraps the target in a FrameLayout in the same slot of its parent. A target without a parent
	 * has nowhere to draw a badge, so it is left alone.
	 */
	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = group.indexOfChild(target);

		FrameLayout container = new FrameLayout(getContext());
		group.removeView(target);
		group.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, makeLayoutParams());
		group.invalidate();
	}

	private FrameLayout.LayoutParams makeLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
		return lp;
	}

	/**
	 * Distance in pixels of the badge from the target's right edge (horizontal) and top edge
	 * (vertical).
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginH = horizontal;
		badgeMarginV = vertical;
		if (getParent() != null) {
			setLayoutParams(makeLayoutParams());
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
