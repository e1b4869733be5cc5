/*
 * Stops an animation by cancelling the animation object itself; the view argument plays no part.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.Animation;

@TargetApi(8)
final class AnimationCanceller implements AnimationCompat {

    @Override
    public final void cancelAnimation(final View v, final Animation anim) {
        anim.cancel();
    }
}
