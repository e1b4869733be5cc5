/*
 * FrameLayout whose measured size can be locked to an aspect ratio. onMeasure repeats a
 * FrameLayout-style size calculation from the children, padding, foreground padding and minimums.
 * When both ratio attributes are non-negative, it then recomputes one side from the other
 * according to mBase. The constructor fixes the foreground gravity to FILL, and the public setter
 * does nothing.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vallalia.dangdi.R;

public class LockRatioLayout extends FrameLayout {
    /**
     * Ratio parts. -1, the attribute default and the value set by the one-argument constructor,
     * disables the lock.
     */
    private final float mRatioX;
    private final float mRatioY;
    /**
     * BASE_X keeps the width and derives the height; BASE_Y keeps the height and derives the
     * width. Any other value, including -1, leaves both sizes as measured.
     */
    private final int mBase;
    private static final int BASE_X = 0;
    private static final int BASE_Y = 1;

    public LockRatioLayout(Context context) {
        super(context);
        this.mRatioX = -1f;
        this.mRatioY = -1f;
        this.mBase = -1;
    }

    public LockRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LockRatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LockRatioLayout, defStyle, 0);
        this.mRatioX = a.getFloat(0, -1f);
        this.mRatioY = a.getFloat(1, -1f);
        this.mBase = a.getInt(2, -1);
        a.recycle();
        // Calls super because this class's setForegroundGravity ignores its argument.
        super.setForegroundGravity(Gravity.FILL);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Children are measured once here against the incoming specs; they are not measured
            // again after the ratio changes this layout's size.
            if (getConsiderGoneChildrenWhenMeasuring() || child.getVisibility() != GONE) {
                measureChildWithMargins(
                        child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // Account for padding too
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Account for the foreground's padding
        final Drawable drawable = getForeground();
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        if (drawable != null) {
            Rect padding = new Rect();
            boolean result = drawable.getPadding(padding);
            if (result) {
                paddingLeft = padding.left;
                paddingTop = padding.top;
                paddingRight = padding.right;
                paddingBottom = padding.bottom;
            }
        }
        // Adds the foreground drawable's padding on top of the view's own padding.
        maxHeight = maxHeight + paddingTop + paddingBottom;
        maxWidth = maxWidth + paddingLeft + paddingRight;

        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // Check against our foreground's minimum height and width
        if (null != getForeground()) {
            maxHeight = Math.max(maxHeight, getForeground().getMinimumHeight());
            maxWidth = Math.max(maxWidth, getForeground().getMinimumWidth());
        }

        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);
        // Example with ratio 16:9 and BASE_X: a resolved width of 320 gives a desired height of
        // (9/16)*320 = 180. That value goes through resolveSize, so an EXACTLY height spec still
        // wins, AT_MOST 150 caps it at 150, and UNSPECIFIED keeps 180.
        if (mRatioX < 0 || mRatioY < 0) {
            // do nothing
        } else {
            switch (mBase) {
            case BASE_X:
                height = resolveSize((int)(((float)mRatioY/mRatioX)*width), heightMeasureSpec);
                break;
            case BASE_Y:
                width = resolveSize((int)(((float)mRatioX/mRatioY)*height), widthMeasureSpec);
                break;
            default:
                break;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The empty body keeps the FILL gravity set at construction.
     */
    @Deprecated
    @Override
    public void setForegroundGravity(int foregroundGravity) {
    }
}
