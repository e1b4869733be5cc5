/*
 * Cancels a view's animation through AnimationCanceller on SDK 8 and up, or AnimationClearer
 * below, chosen once when the class loads.
 */
package com.vallalia.sight.compat;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

public class AnimationHelper {
    static AnimationCompat IMPL;

    public static void cancelAnimation(View view, Animation animation) {
        IMPL.cancelAnimation(view, animation);
    }

    static {
        if (Build.VERSION.SDK_INT >= 8)
            IMPL = new AnimationCanceller();
        else
            IMPL = new AnimationClearer();
    }
}
