/*
 * Stops an animation by detaching whatever animation the view holds; a null view makes it do
 * nothing.
 */
package com.vallalia.sight.compat;

import android.view.View;
import android.view.animation.Animation;

final class AnimationClearer implements AnimationCompat {

    @Override
    public final void cancelAnimation(final View v, final Animation anim) {
        if (null != v) {
            v.setAnimation(null);
        }
    }

}
