/*
 * Declares one operation: cancel an animation running on a given view.
 */
package com.vallalia.sight.compat;

import android.view.View;
import android.view.animation.Animation;

interface AnimationCompat {
    void cancelAnimation(View view, Animation animation);
}
