/*
 * One group row with collapsible children: a header strip of indicator image and group view above
 * a thin divider, and below it a children container, hidden at first, with its own divider. A
 * header click first notifies any registered list callback, then toggles the children, or in
 * single-choose mode always shows them, swapping the indicator between arrow or radio drawables.
 * isExpanded is true while the children are hidden and false while they show; each state method
 * sets it together with the container visibility and the indicator.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.dangdi.R;

public class QExpandableListViewItem extends LinearLayout {

	private Context context = null;// 上下文

	private LinearLayout llSubGroup = null;
	private LinearLayout llBaseGroup = null;
	private LinearLayout llBaseChildren = null;
	private LinearLayout llChildren = null;
	private ImageView imageView = null;

	public boolean isExpanded = true;// 打开状态,默认为 true

	/**
	 * Group index handed to the callback; set together with the listener in setOnCallbackListener.
	 */
	int position = 0;// 当前回调的view的位置

	boolean isSingleChoose = false;// 是否采用 RadioButton样式的单选

	QExpandableListView.OnCallbackListener onCallbackListener = null;

	public QExpandableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public QExpandableListViewItem(Context context, boolean isSingleChoose) {
		super(context);
		this.context = context;
		// Must be assigned before init, which picks the radio or arrow drawable from it; the
		// AttributeSet constructor always gets the arrow.
		this.isSingleChoose = isSingleChoose;
		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout groupLayout = new LinearLayout(context);
		groupLayout.setGravity(Gravity.CENTER_VERTICAL);

		llSubGroup = new LinearLayout(context);
		llSubGroup.setOrientation(LinearLayout.VERTICAL);
		llSubGroup.setGravity(Gravity.CENTER_VERTICAL);

		imageView = new ImageView(context);
		if (isSingleChoose) {
			imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
		} else {
			imageView.setBackgroundResource(R.drawable.trigon_down_selector);
		}

		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageViewParams.gravity = Gravity.CENTER_VERTICAL;
		// Margins are raw pixels, not dp.
		imageViewParams.leftMargin = 8;
		imageViewParams.rightMargin = 8;

		groupLayout.addView(imageView, imageViewParams);

		LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the group view take the width left after the indicator.
		groupParams.weight = 1;
		groupLayout.addView(llSubGroup, groupParams);
		groupLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onCallbackListener) {
					onCallbackListener.onCallbackListener(position);
				}
				if (!isSingleChoose) {
					updateExpande();
				} else {
					// A click on an open single-choose group leaves it open; it closes through
					// setChildrenVisibilityGone, which the list callback calls for the groups not
					// clicked.
					setChildrenVisibilityVisible();
				}
			}
		});

		LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// This one 1 px LayoutParams object is shared by both dividers.
		dividingLineLayoutParams.height = 1;
		DividingLineView dividingLineViewGroup = new DividingLineView(context);

		llBaseGroup = new LinearLayout(context);
		llBaseGroup.setOrientation(LinearLayout.VERTICAL);
		llBaseGroup.addView(groupLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llBaseGroup.addView(dividingLineViewGroup, dividingLineLayoutParams);

		DividingLineView dividingLineViewChild = new DividingLineView(context);

		llChildren = new LinearLayout(context);
		llChildren.setOrientation(LinearLayout.VERTICAL);

		llBaseChildren = new LinearLayout(context);
		// Children start hidden until setOpenPosition or a header click shows them.
		llBaseChildren.setVisibility(View.GONE);
		llBaseChildren.setOrientation(LinearLayout.VERTICAL);
		llBaseChildren.addView(llChildren, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llBaseChildren.addView(dividingLineViewChild, dividingLineLayoutParams);

		this.addView(llBaseGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.addView(llBaseChildren, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Flips by isExpanded: true leads to showing the children, false to hiding them.
	 */
	final void updateExpande() {
		if (!isExpanded) {
			isExpanded = true;
			llBaseChildren.setVisibility(View.GONE);
			if (isSingleChoose) {
				imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
			} else {
				imageView.setBackgroundResource(R.drawable.trigon_down_selector);
			}

		} else {
			isExpanded = false;
			llBaseChildren.setVisibility(View.VISIBLE);
			if (isSingleChoose) {
				imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
			} else {
				imageView.setBackgroundResource(R.drawable.trigon_up_selector);
			}

		}
	}

	public void addChildView(View view) {
		llChildren.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Forces the collapsed state whatever the current one; the list callback uses it on every
	 * group except the clicked one.
	 */
	public void setChildrenVisibilityGone() {
		isExpanded = true;
		llBaseChildren.setVisibility(View.GONE);
		if (isSingleChoose) {
			imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
		} else {
			imageView.setBackgroundResource(R.drawable.trigon_down_selector);
		}
	}

	public void setChildrenVisibilityVisible() {
		isExpanded = false;
		llBaseChildren.setVisibility(View.VISIBLE);
		if (isSingleChoose) {
			imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
		} else {
			imageView.setBackgroundResource(R.drawable.trigon_up_selector);
		}
	}

	public void setGroupView(View view) {
		llSubGroup.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnCallbackListener(QExpandableListView.OnCallbackListener onCallbackListener, int position) {
		this.onCallbackListener = onCallbackListener;
		this.position = position;
	}

	/**
	 * Opens this group only when its index equals openPosition; for any other index nothing
	 * changes.
	 */
	public void setOpenPosition(int position, int openPosition) {
		if (position == openPosition) {
			isExpanded = false;
			llBaseChildren.setVisibility(View.VISIBLE);
			if (isSingleChoose) {
				imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
			} else {
				imageView.setBackgroundResource(R.drawable.trigon_up_selector);
			}
		}
	}

	/**
	 * Only hides the image; passing true leaves it as it is.
	 */
	public void setShowGroupImage(boolean flag) {
		if (!flag) {
			imageView.setVisibility(View.GONE);
		}
	}

}
