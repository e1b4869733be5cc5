/*
 * Lays out adapter items in a row offset by mScrollX, rebuilding the attached children on every
 * layout pass. Drag, fling and setSelection never move views directly: they go through scrollToX,
 * which clamps to mMaxScrollX and requests a layout. onLayout first returns every child to the
 * per-type scrap, then walks all positions, using cached widths to skip items outside the view,
 * and obtains, measures and places the rest. Widths are measured once and kept until the adapter
 * reports a change; the scroll limit is recomputed at the end of each layout.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.vallalia.dangdi.R;

import java.util.ArrayList;

/**
 * A list laid out left to right that scrolls sideways by drag and fling. Items are laid out at
 * their measured width, one after another; only the ones inside the visible area are attached,
 * and rows that scroll out are kept per view type and handed back to the adapter as convertView.
 * A tap on an item goes to the OnItemClickListener.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Pixels scrolled from the left edge of the first item. */
	private int mScrollX;
	/**
	 * Largest mScrollX allowed: the content width minus the inner width, set at the end of each
	 * layout and 0 before the first one.
	 */
	private int mMaxScrollX;
	/** Measured widths by position; 0 means not measured yet. */
	private int[] mWidths = new int[0];
	/**
	 * Scrapped views keyed by item view type, handed back to the adapter as convertView by
	 * obtainView.
	 */
	private final SparseArray<ArrayList<View>> mRecycled = new SparseArray<ArrayList<View>>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * A change keeps the scroll position but drops cached widths; an invalidation also scrolls
	 * back to the start.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetWidths();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mScrollX = 0;
			resetWidths();
			requestLayout();
			invalidate();
		}
	};

	/**
	 * Advances a fling one frame per run: it moves to the scroller's current x and reposts itself
	 * until the scroller is finished. Because scrollToX clamps, a fling past either end stops at
	 * the edge.
	 */
	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollToX(mScroller.getCurrX());
				if (!mScroller.isFinished()) {
					post(this);
				}
			}
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, and the next fling step then finds the
				// scroller finished and does not repost.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps an enclosing vertical list from taking over a sideways drag.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value, raises mScrollX and reveals later items.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// raise the offset; the range is 0 to mMaxScrollX.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				post(mFlingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The position comes from the tag obtainView sets on each child.
						int position = (Integer) child.getTag(R.id.horizontial_list_position);
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left with empty scrap, so views built for the old adapter
		// are not handed to the new one.
		mScrollX = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
		resetWidths();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		int x = 0;
		// Sums the widths of all earlier items and measures any not cached yet; e.g. widths 100,
		// 120 and 80 put position 2 at x 220.
		for (int i = 0; i < position; i++) {
			x += widthOf(i);
		}
		scrollToX(x);
	}

	private void resetWidths() {
		mWidths = new int[mAdapter == null ? 0 : mAdapter.getCount()];
	}

	private void scrollToX(int x) {
		if (x > mMaxScrollX) {
			x = mMaxScrollX;
		}
		if (x < 0) {
			x = 0;
		}
		if (x != mScrollX) {
			mScrollX = x;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event before the children, so drags and taps over items
		// still scroll or click; the event counts as handled if either side consumed it.
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Without a fixed height the list is as tall as its first item.
			View first = obtainView(0);
			measureItem(first);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recycle(0, first);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Each child is recycled before all are detached, so this pass can rebuild its children
		// from scrap.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			recycle((Integer) child.getTag(R.id.horizontial_list_position), child);
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		// The count changed without a notification, so cached widths no longer match and are
		// dropped.
		if (mWidths.length != mAdapter.getCount()) {
			resetWidths();
		}

		int width = right - left;
		int visibleRight = width - getPaddingRight();
		// x is the left edge of the current item in view coordinates; e.g. padding 10 and mScrollX
		// 150 put item 0 at -140.
		int x = getPaddingLeft() - mScrollX;
		for (int position = 0; position < mWidths.length; position++) {
			int itemWidth = widthOf(position);
			if (x + itemWidth > 0 && x < visibleRight) {
				View child = obtainView(position);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				measureItem(child);
				int childTop = getPaddingTop();
				child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}
			x += itemWidth;
		}
		// Adding back the scroll and left padding leaves the sum of all item widths.
		int contentWidth = x + mScrollX - getPaddingLeft();
		mMaxScrollX = Math.max(0, contentWidth - (width - getPaddingLeft() - getPaddingRight()));
		// If the content shrank below the current scroll, clamp and lay out again.
		if (mScrollX > mMaxScrollX) {
			mScrollX = mMaxScrollX;
			requestLayout();
		}
	}

	private int widthOf(int position) {
		// Zero marks a width not measured yet, so an item that measures 0 wide is measured again
		// on each call.
		if (mWidths[position] == 0) {
			View child = obtainView(position);
			measureItem(child);
			mWidths[position] = child.getMeasuredWidth();
			recycle(position, child);
		}
		return mWidths[position];
	}

	private View obtainView(int position) {
		View convertView = null;
		ArrayList<View> scrap = mRecycled.get(mAdapter.getItemViewType(position));
		if (scrap != null && !scrap.isEmpty()) {
			convertView = scrap.remove(scrap.size() - 1);
		}
		View child = mAdapter.getView(position, convertView, this);
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		child.setTag(R.id.horizontial_list_position, position);
		return child;
	}

	private void recycle(int position, View child) {
		int type = mAdapter.getItemViewType(position);
		if (type < 0) {
			return;
		}
		ArrayList<View> scrap = mRecycled.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mRecycled.put(type, scrap);
		}
		scrap.add(child);
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Before the first layout getHeight is 0, so match-parent items fall back to an
		// unconstrained height.
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec;
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && available > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps a posted fling step from running after the view leaves the window.
		removeCallbacks(mFlingStep);
		super.onDetachedFromWindow();
	}
}
