/*
 * Image view that plays a frame animation. Without an AnimationDrawable from XML it loads
 * loading_anim, and it starts the animation shortly after construction.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.sight.R;

/**
 * 加载中的view
 */
public class LoadingView extends ImageView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the image only when none was set or the set drawable is not an
        // AnimationDrawable.
        if(getDrawable()==null || !(getDrawable() instanceof AnimationDrawable)==true)
        {
            setScaleType(ScaleType.CENTER_INSIDE);
            setImageResource(R.drawable.loading_anim);
        }
        try{
            // The cast throws if the drawable is not an AnimationDrawable; the catch prints the
            // trace and the animation is never started.
            final AnimationDrawable drawable=(AnimationDrawable) getDrawable();
            if(drawable!=null){
                // The start is posted with a 100 ms delay instead of being called directly in the
                // constructor.
                postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        drawable.start();
                    }
                },100);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
