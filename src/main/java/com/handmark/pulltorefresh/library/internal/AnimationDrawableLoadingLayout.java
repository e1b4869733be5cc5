/*
 * Loading header that plays a frame animation. It keeps the AnimationDrawable handed to
 * onLoadingDrawableSet, starts it when refreshing begins and stops it on reset. The pull callbacks
 * are empty, so the pull distance and the pull and release states never change the image. Start
 * and stop are posted to the view's message queue rather than run inline, which keeps them in call
 * order.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class AnimationDrawableLoadingLayout extends LoadingLayout {

    /**
     * Held across refresh cycles, so start and stop always act on the same instance until a new
     * AnimationDrawable replaces it.
     */
    AnimationDrawable animationDrawable;

    public AnimationDrawableLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    // default drawable resource
    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.loading_anim;
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {

    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // Only an AnimationDrawable is kept; null or any other drawable leaves animationDrawable as it was.
        if(imageDrawable != null && imageDrawable instanceof AnimationDrawable){
            animationDrawable = (AnimationDrawable) imageDrawable;
            // CENTER_INSIDE shrinks frames that are larger than the header image so they fit
            // without cropping, and never enlarges smaller ones.
            mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    // starts the animation
    @Override
    protected void refreshingImpl() {
        // Does nothing until onLoadingDrawableSet has stored an AnimationDrawable.
        if(animationDrawable != null){
            post(new Runnable() {
                public void run() {
                    animationDrawable.start();
                }
            });
        }

    }

    // stops the animation
    @Override
    protected void resetImpl() {
        // Posted runnables run in the order they were posted, so a stop posted here runs after any
        // start that refreshingImpl posted earlier.
        if(animationDrawable != null){
            post(new Runnable() {
                public void run() {
                    animationDrawable.stop();
                }
            });
        }
    }

}
