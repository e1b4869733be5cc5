package com.vallalia.sight.utils.suggestion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for an AmazingAdapter that draws the current section's header pinned over the top
 * rows. The header view is not a child: it is measured, laid out and drawn here.
 */
public class AmazingListView extends ListView {

    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private AmazingAdapter<?> adapter;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // The pinned header replaces the top fading edge.
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * The adapter must be an AmazingAdapter; it also becomes the scroll listener, so the pinned
     * header follows the first visible row.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (AmazingAdapter<?>) adapter;
        setOnScrollListener(this.adapter);
        super.setAdapter(adapter);
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null || adapter == null) {
            return;
        }
        int state = adapter.getPinnedHeaderState(position);
        switch (state) {
        case AmazingAdapter.PINNED_HEADER_GONE:
            mHeaderViewVisible = false;
            break;
        case AmazingAdapter.PINNED_HEADER_VISIBLE:
            adapter.configurePinnedHeader(mHeaderView, position, 255);
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            mHeaderViewVisible = true;
            break;
        case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
            View firstView = getChildAt(0);
            if (firstView == null) {
                break;
            }
            // The last row of a section lifts the header by as much as the row has left the
            // top, and fades it in step.
            int bottom = firstView.getBottom();
            int headerHeight = mHeaderView.getHeight();
            int y;
            int alpha;
            if (bottom < headerHeight) {
                y = bottom - headerHeight;
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = 255;
            }
            adapter.configurePinnedHeader(mHeaderView, position, alpha);
            if (mHeaderView.getTop() != y) {
                mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
            }
            mHeaderViewVisible = true;
            break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
