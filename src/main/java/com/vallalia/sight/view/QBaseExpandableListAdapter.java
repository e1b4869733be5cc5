/*
 * Contract that QExpandableListView reads once, in setAdapter, to build each group and its child
 * views; the two reset methods are called back on header clicks when auto-collapse is on.
 */
package com.vallalia.sight.view;

import android.view.View;

public abstract class QBaseExpandableListAdapter {
	public abstract int getGroupCount();

	public abstract Object getGroup(int groupPosition);

	abstract public long getGroupId(int groupPosition);

	public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView);

	public abstract int getChildrenCount(int groupPosition);

	public abstract Object getChild(int groupPosition, int childPosition);

	public abstract long getChildId(int groupPosition, int childPosition);

	public abstract View getChildView(int groupPosition, int childPosition, View convertView);

	public abstract void drawViewAfter();

	public abstract void resetCurrentViewData(int groupPosition);

	public abstract void resetViewData(int groupPosition);

}
