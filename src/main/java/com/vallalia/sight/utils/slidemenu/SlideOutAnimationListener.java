/*
 * Finishes the menu activity when the slide-out animation ends, and blocks clicks on the cover
 * while it runs.
 */
package com.vallalia.sight.utils.slidemenu;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {

    final SlideHelper helper;

    SlideOutAnimationListener(final SlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        helper.mCover.setClickable(true);
        helper.mActivity.finish();
        // Zero transition animations after finish stop the system from animating over the slide
        // that just played.
        helper.mActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        helper.mCover.setClickable(false);
    }
}
