/*
 * Builds a row or column of tab views from TabItem data and tracks the selected tab by its index
 * in itemList. Each addItem call creates a TabCornerItemView with this host's text size and
 * colours and records its position as its index. It can also link the tab to a body view found
 * under bodyLayoutId, and it installs a debounced click handler. Selecting a tab, by click or by
 * setCurrentIndex, deselects the others, selects the new tab so its linked body view shows,
 * updates currentIndex and notifies the listener with the item and its layout id.
 */
package com.vallalia.sight.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;

import java.util.ArrayList;

public class TabCornerHost extends LinearLayout {
	private static final int DEFAULT_TEXT_SIZE_DP = 18;
	private Context mContext = null;
	ArrayList<TabCornerItemView> itemList = null;
	/**
	 * Index into itemList of the selected tab; the first item added starts out selected.
	 */
	int currentIndex = 0;
	/**
	 * -1 means there is no body container; it must be set before the addItem calls that should
	 * link body views.
	 */
	private int bodyLayoutId = -1;

	QOnSelectedItemListener listener;

	// tab默认的字体颜色
	private ColorStateList selectedTextColor = null;
	private ColorStateList normalTextColor = null;

	/**
	 * tab text size单位是px
	 */
	private float textSize = 0f;

	public TabCornerHost(Context context) {
		this(context, null);
	}

	public TabCornerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		itemList = new ArrayList<TabCornerItemView>();
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabCornerHost);
		// Attribute 0 is the text size in pixels, defaulting to 18dp converted for this display;
		// attributes 1 and 2 are the selected and normal colour lists, defaulting to blue and
		// white.
		textSize = typedArray.getDimensionPixelSize(0, (int) dip2px(18));
		final ColorStateList seleted = typedArray.getColorStateList(1);
		final ColorStateList normal = typedArray.getColorStateList(2);
		selectedTextColor = (seleted == null ? ColorStateList.valueOf(Color.BLUE) : seleted);
		normalTextColor = (normal == null ? ColorStateList.valueOf(Color.WHITE) : normal);
		typedArray.recycle();
	}

	private float dip2px(float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.getResources().getDisplayMetrics());
	}



	// 添加TabItem
	public void addItem(TabItem tab) {
		final TabCornerItemView view = new TabCornerItemView(mContext, tab.nickName, getOrientation(), textSize, normalTextColor, selectedTextColor);
		view.setTabName(tab.name);
		view.setLayoutId(tab.layoutId);
		// The index is the list size before adding, so it matches the item's position in itemList.
		view.setIndex(itemList.size());
		if (bodyLayoutId != -1) {
			// Looks up the tab's body view inside the container. The cast needs the host's context
			// to be an Activity, and the body view stays hidden until its tab is selected.
			final View layout = (((Activity) mContext).findViewById(bodyLayoutId).findViewById(tab.layoutId));
			layout.setVisibility(View.GONE);
			view.setLayout(layout);
		}
		// Clicks go through DebouncedClickListener; tapping the tab that is already selected does
		// nothing and sends no callback.
		view.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (currentIndex == view.getIndex()) {
					return;
				} else {
					itemList.get(currentIndex).updateSelectState(false);
					view.updateSelectState(true);
					currentIndex = view.getIndex();

					if (listener != null) {
						// The listener's second argument is the tab's layout id, not its index.
						listener.onItemSelected(view, view.getLayoutId());
					}
				}
			}
		}));
		// Every item gets equal weight, so the tabs share the space evenly.
		this.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		// The first item added is selected and its body view shown; later items start unselected.
		if (itemList.size() == 0) {
			view.updateSelectState(true);
			currentIndex = 0;
		} else {
			view.updateSelectState(false);
		}
		itemList.add(view);
	}


	public int getBodyLayoutId() {
		return bodyLayoutId;
	}

	// 点击选中的TabItem Index
	public int getCurrentIndex() {
		return currentIndex;
	}

	// 选中的TabItem的layoutId
	public int getCurrentTabLayoytId() {
		// Throws when no items have been added, because index 0 does not exist then.
		return itemList.get(currentIndex).getLayoutId();
	}

	public TabCornerItemView getItem(int index) {
		return itemList.get(index);
	}

	// 根据layoutId移除Item
	public void removeItemById(int layoutId) {
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getLayoutId() == layoutId) {
				removeView(itemList.get(i));
			}
		}
	}

	// 设置TabItem Layout容器，TabItem View对应的Layout在此容器中查找
	public void setBodyLayoutId(int id) {
		bodyLayoutId = id;
	}

	// 根据TabItem NickName选中对应的TabItem
	public void setCurrentByNickName(String nickName) {
		if (itemList != null && nickName != null) {
			for (int i = 0; i < itemList.size(); i++) {
				// Every item whose nickname matches is selected in turn, so with duplicates the
				// last match wins and the listener is called once for each match.
				if (nickName.equals(itemList.get(i).getNickName())) {
					setCurrentIndex(i);
				}
			}
		}
	}

	// 设置当前选中的TabItem
	public void setCurrentIndex(int index) {
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				itemList.get(i).updateSelectState(false);
			}
			// Unlike a click, this notifies the listener even when the index is already selected.
			// An index outside the list throws after every item has already been deselected. The
			// listener runs before currentIndex is updated, so getCurrentIndex inside the callback
			// still returns the old index.
			itemList.get(index).updateSelectState(true);

			if (listener != null) {
				listener.onItemSelected(itemList.get(index), itemList.get(index).getLayoutId());
			}

			currentIndex = index;
		}
	}

	// 设置TabItem选中监听
	public void setSelectedListener(QOnSelectedItemListener listener) {
		this.listener = listener;
	}

	public interface QOnSelectedItemListener {

		void onItemSelected(View parent, int position);
	}

	public static class TabItem {
		public int layoutId;
		public String name;
		public String nickName;

		public TabItem(String iName, String iNickName, int iLayoutId) {
			name = iName;
			nickName = iNickName;
			layoutId = iLayoutId;
		}
	}

}
