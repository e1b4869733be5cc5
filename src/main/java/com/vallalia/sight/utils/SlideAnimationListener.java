/*
 * Acts only when an animation ends: it resets the floating activity's left margin to zero, then
 * clears mRoot's animation so any kept end transform stops applying.
 */
package com.vallalia.sight.utils;

import android.view.animation.Animation;

@SuppressWarnings({ "FieldCanBeLocal" })
class SlideAnimationListener implements Animation.AnimationListener {

	final BaseFloatActivity mActivity;

	SlideAnimationListener(final BaseFloatActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		// 留白
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		// 留白
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// 左移后马上调用setMarginLeft()重置左右边距
		mActivity.setMarginLeft(0);
		mActivity.mRoot.clearAnimation();
	}
}
