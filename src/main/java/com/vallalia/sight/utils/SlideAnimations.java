/*
 * Builds a horizontal slide animation that keeps its end position; the two-argument form uses a
 * 400 ms start offset and a 300 ms duration.
 */
package com.vallalia.sight.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class SlideAnimations {

    public static Animation createSlideAnimation(float slide, int screenWidth) {
        return createSlideAnimation(slide, screenWidth, 400, 300);
    }

    public static Animation createSlideAnimation(float slide, int screenWidth, long offset, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        set.setFillBefore(false);
        // X moves from 0 to -screenWidth/slide times the view's own width; example: screenWidth
        // 720 and slide 1440 give -0.5, half the view width leftwards.
        TranslateAnimation tan = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -screenWidth / slide, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        tan.setStartOffset(offset);
        tan.setDuration(duration);
        set.addAnimation(tan);
        return set;
    }
}
