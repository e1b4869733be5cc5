/*
 * Stops the slide cover from taking clicks while its animation runs, then fixes the end position
 * in the layout.
 */
package com.vallalia.sight.utils.slidemenu;

import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

class CoverLayoutAnimationListener implements Animation.AnimationListener {

    final SlideHelper helper;
    final int offset;

    CoverLayoutAnimationListener(final SlideHelper helper, final int offset) {
        this.helper = helper;
        this.offset = offset;
    }

    public void onAnimationEnd(Animation animation) {
        helper.mCover.setClickable(true);
        helper.mCover.setAnimation(null);

        // The animation is cleared and the cover is placed at x = -offset, so the final position
        // holds without the animation. For example, with offset 200 the cover sits 200 px left of
        // the origin.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, -offset, 0);
        helper.mCover.setLayoutParams(params);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        helper.mCover.setClickable(false);
    }
}
