/*
 * Forwards the ExpandableListAdapter contract to one wrapped adapter, group expand and collapse
 * events included, so a subclass overrides only what it changes. View-type queries go to the
 * wrapped adapter when it reports types, and otherwise fall back to the single-type answers of
 * BaseExpandableListAdapter.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.HeterogeneousExpandableList;

/**
 * An ExpandableListAdapter that hands every call to the adapter it wraps and passes its data
 * changes on; subclasses add or change rows.
 */
public class ExpandableListAdapterWrapper extends BaseExpandableListAdapter {

    private final ExpandableListAdapter wrapped;

    public ExpandableListAdapterWrapper(ExpandableListAdapter wrapped) {
        this.wrapped = wrapped;
        // Registering here needs a non-null wrapped adapter; a null one fails with
        // NullPointerException as the wrapper is built.
        wrapped.registerDataSetObserver(new ExpandableListWrapperDataSetObserver(this));
    }

    public ExpandableListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getGroupCount() {
        return wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrapped.getChildId(groupPosition, childPosition);
    }

    /**
     * A subclass adding rows must give them ids that hold to this answer, since it comes from the
     * wrapped adapter alone.
     */
    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getGroupType(int groupPosition) {
        // BaseExpandableListAdapter implements HeterogeneousExpandableList, so any adapter built
        // on it passes its own types through; other adapters get type 0.
        if (wrapped instanceof HeterogeneousExpandableList) {
            return ((HeterogeneousExpandableList) wrapped).getGroupType(groupPosition);
        }
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (wrapped instanceof HeterogeneousExpandableList) {
            return ((HeterogeneousExpandableList) wrapped).getChildType(groupPosition, childPosition);
        }
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getGroupTypeCount() {
        // Without the interface the count is 1, matching the type 0 given above; every type
        // returned must stay below this count.
        if (wrapped instanceof HeterogeneousExpandableList) {
            return ((HeterogeneousExpandableList) wrapped).getGroupTypeCount();
        }
        return super.getGroupTypeCount();
    }

    @Override
    public int getChildTypeCount() {
        // Child types are counted apart from group types, and the wrapped adapter decides both
        // ranges.
        if (wrapped instanceof HeterogeneousExpandableList) {
            return ((HeterogeneousExpandableList) wrapped).getChildTypeCount();
        }
        return super.getChildTypeCount();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    /**
     * Forwarded rather than handled here, so the wrapped adapter sees expand and collapse events
     * as if it were attached directly.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        wrapped.onGroupCollapsed(groupPosition);
    }
}
