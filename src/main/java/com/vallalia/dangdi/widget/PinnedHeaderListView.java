package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that maintains a header pinned at the top of the list. The pinned
 * header can be pushed up as needed.
 */
public class PinnedHeaderListView extends ListView {

	private static final int MAX_ALPHA = 255;

	/**
	 * Adapter interface. The list adapter must implement this interface.
	 */
	public interface PinnedHeaderAdapter {

		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Returns {@link #PINNED_HEADER_GONE} if the header for the given
		 * position should not be visible. Returns {@link #PINNED_HEADER_VISIBLE} if
		 * the header should be positioned at the top of the screen. Returns
		 * {@link #PINNED_HEADER_PUSHED_UP} if it should be pushed up.
		 *
		 * @param position
		 *            the position of the header
		 * @return one of PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or
		 *         PINNED_HEADER_PUSHED_UP
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Configures the pinned header view to match the first visible list item.
		 *
		 * @param header
		 *            pinned header view.
		 * @param position
		 *            position of the first visible list item.
		 */
		void configurePinnedHeader(View header, int position);

	}

	private PinnedHeaderAdapter mAdapter;

	/**
	 * Pinned header view.
	 */
	private View mHeaderView;
	/**
	 * Width of {@link #mHeaderView}.
	 */
	private int mHeaderViewWidth;

	/**
	 * Height of {@link #mHeaderView}.
	 */
	private int mHeaderViewHeight;

	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int m_headerW = 0;
	private int m_headerH = 0;

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;

		// Disable vertical fading when the pinned header is present
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must implement PinnedHeaderAdapter, or this cast throws ClassCastException.
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mHeaderView != null) {
			// The header is not an added child, so it is measured and drawn by hand.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// m_headerW and m_headerH are never changed from 0, so the header starts at the
			// top-left.
			mHeaderView.layout(m_headerW, m_headerH, mHeaderViewWidth,
					mHeaderViewHeight);
			// Runs again after every layout so the header tracks the first visible row.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
			mHeaderViewVisible = false;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
			mAdapter.configurePinnedHeader(mHeaderView, position
					- getHeaderViewsCount());
			// Whole at the top again after a push.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		}

		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			View firstView = getChildAt(0);
			if (firstView == null)
				break;
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			// For example, a 40 px header over a first row ending at 25 gives y = -15. The header
			// is lifted 15 px as the next section pushes it.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
			} else {
				y = 0;
			}
			mAdapter.configurePinnedHeader(mHeaderView, position
					- getHeaderViewsCount());
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth,
						mHeaderViewHeight + y);
			}
			// The pinned header hides while list header views are at the top.
			if (position >= getHeaderViewsCount()) {
				mHeaderViewVisible = true;
			} else {
				mHeaderViewVisible = false;
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it sits on top of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

}
