/*
 * Builds a vertical stack of QExpandableListViewItem rows from a QBaseExpandableListAdapter, one
 * per group, with all of its child views added up front. The configuration setters only store
 * flags, and setAdapter reads them while building, so they must be called before it. With
 * auto-collapse on, each item reports header clicks to one shared callback that collapses the
 * other groups and asks the adapter to reset their data.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class QExpandableListView extends LinearLayout {
	QBaseExpandableListAdapter adapter = null;

	private Context context = null;// 上下文
	private boolean isShowGroupImage = true;// 是否在父视图中显示"展开、闭合"按钮
	private boolean isAutoOffAll = false;// 展开多个视图时 是否 自动收起其他已展开的子视图

	boolean isSingleChoose = false;// 是否采用 RadioButton 样式的单选行为

	private int openPosition = 0;// 默认要打开的group视图,默认为0

	ArrayList<QExpandableListViewItem> qExpandableListViewItems = new ArrayList<QExpandableListViewItem>();

	/**
	 * Runs before the clicked item changes its own state, so its isExpanded still holds the old
	 * value; true there means its children are hidden and about to open.
	 */
	private OnCallbackListener onCallbackListener = new OnCallbackListener() {

		@Override
		public void onCallbackListener(int currentPosition) {
			for (int i = 0; i < qExpandableListViewItems.size(); i++) {
				if (i == currentPosition) {
					if (qExpandableListViewItems.get(i).isExpanded) {
						adapter.resetCurrentViewData(i);
					}
				} else {
					if (isSingleChoose) {
						adapter.resetViewData(i);
					}
					qExpandableListViewItems.get(i).setChildrenVisibilityGone();
				}
			}
		}
	};

	abstract public static class OnCallbackListener {
		public abstract void onCallbackListener(int getCurrentPosition);
	}

	public QExpandableListView(Context context) {
		super(context);
		this.context = context;
	}

	public QExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void initView() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// In single-choose mode the header image always stays visible, since setShowGroupImage
			// is skipped.
			QExpandableListViewItem qExpandableListViewItem = new QExpandableListViewItem(context, isSingleChoose);
			if (!isSingleChoose) {
				qExpandableListViewItem.setShowGroupImage(isShowGroupImage);
			}
			if (isAutoOffAll) {
				qExpandableListViewItem.setOnCallbackListener(onCallbackListener, i);
			}
			qExpandableListViewItem.setOpenPosition(i, openPosition);// 设置开始打开的子View

			// This list is passed as convertView, and isExpanded is read after setOpenPosition, so
			// it is false only for the group that opens first.
			qExpandableListViewItem.setGroupView(adapter.getGroupView(i, qExpandableListViewItem.isExpanded, this));

			adapter.getGroup(i);

			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				qExpandableListViewItem.addChildView(adapter.getChildView(i, j, this));
				adapter.getChild(i, j);
			}

			this.setOrientation(LinearLayout.VERTICAL);
			qExpandableListViewItems.add(qExpandableListViewItem);
			this.addView(qExpandableListViewItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			adapter.drawViewAfter();
		}
	}

	public void isShowGroupImage(boolean flag) {
		isShowGroupImage = flag;
	}

	public boolean isSingleChoose() {
		return isSingleChoose;
	}

	/**
	 * Each call appends a new set of items after any already built.
	 */
	public void setAdapter(QBaseExpandableListAdapter adapter) {
		this.adapter = adapter;
		initView();
	}

	public void setIsAutoOffAll(boolean flag) {
		isAutoOffAll = flag;
	}

	public void setOpenGroupPosition(int position) {
		openPosition = position;
	}

	public void setSingleChoose(boolean isSingleChoose) {
		this.isSingleChoose = isSingleChoose;
	}
}
