package com.vallalia.sight.view.sight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the sight image gallery. While a page's image is zoomed, the page turns user drags off
 * so that a drag pans the image; the pager takes drags again when the image reaches a side edge.
 */
public class SightImageViewPager extends ViewPager {

    private boolean userTouchDrag = true;

    public SightImageViewPager(Context context) {
        super(context);
    }

    public SightImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserTouchDrag(boolean userTouchDrag) {
        this.userTouchDrag = userTouchDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return userTouchDrag && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return userTouchDrag && super.onTouchEvent(ev);
    }
}
