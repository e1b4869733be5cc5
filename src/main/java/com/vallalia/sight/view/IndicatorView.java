/*
 * Sizes itself to fit mCount dots plus padding and paints them centred in whatever width it is
 * given; setCount and setPosition only store their values and ask for a new layout or a redraw.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under a pager: one per page, the current one filled white, the others grey.
 */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A radius of 3 dp and a gap of 8 dp between the edges of neighbouring dots, turned into
     * pixels by the screen density.
     */
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // A negative count becomes 0, and a position past the new count falls back to the first
        // dot.
        mCount = Math.max(0, count);
        if (mPosition >= mCount) {
            mPosition = 0;
        }
        // The measured width depends on the count, so a new layout is needed and not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Positions past the count wrap around, so a looping pager can pass its raw item.
     */
    public void setPosition(int position) {
        // The double modulo also wraps negative values: with 5 dots, 7 gives 2 and -1 gives 4;
        // with no dots the position is 0.
        mPosition = mCount > 0 ? ((position % mCount) + mCount) % mCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 with 3 dots the radius is 6 and the gap 16, giving 3 * 12 + 2
        // * 16 = 68 px plus padding.
        final int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * mRadius * 2
                + Math.max(0, mCount - 1) * mSpacing);
        final int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        final float total = mCount * mRadius * 2 + (mCount - 1) * mSpacing;
        // x starts at the first dot's centre, and the row is centred in the full width, with
        // padding left out of the sum.
        float x = (getWidth() - total) / 2 + mRadius;
        final float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mPosition ? Color.WHITE : 0x99999999);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }
}
