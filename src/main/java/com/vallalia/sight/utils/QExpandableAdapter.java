package com.vallalia.sight.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.vallalia.sight.R;

/**
 * Base expandable adapter that keeps the getView methods final: subclasses build rows in
 * newGroupView/newChildView and fill them in bindGroupView/bindChildView; a recycled row is reused
 * only for the same row type. The drawable bindGroupView returns (an expand arrow) is switched to
 * the expanded state and level 1 while its group is open.
 */
public abstract class QExpandableAdapter<G, C> extends BaseExpandableListAdapter {

    private static final int[] STATE_EXPANDED = { android.R.attr.state_expanded };
    private static final int[] STATE_COLLAPSED = {};

    protected final Context mContext;
    protected final LayoutInflater mInflater;

    public QExpandableAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public abstract G getGroup(int groupPosition);

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    protected abstract View newGroupView(Context context, ViewGroup parent, int groupType);

    protected abstract View newChildView(Context context, ViewGroup parent, int childType);

    /**
     * @return a drawable that shows whether the group is expanded, or null
     */
    protected abstract Drawable bindGroupView(View view, Context context, G group, int groupType, int groupPosition,
            boolean isExpanded);

    protected abstract void bindChildView(View view, Context context, G group, C child, int childType,
            int groupPosition, int childPosition, boolean isLastChild);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final int type = getGroupType(groupPosition);
        View view = convertView;
        if (view == null || !Integer.valueOf(type).equals(view.getTag(R.id.tag_adapter_view_type))) {
            view = newGroupView(mContext, parent, type);
            view.setTag(R.id.tag_adapter_view_type, Integer.valueOf(type));
        }
        final Drawable indicator = bindGroupView(view, mContext, getGroup(groupPosition), type, groupPosition, isExpanded);
        if (indicator != null) {
            indicator.setState(isExpanded ? STATE_EXPANDED : STATE_COLLAPSED);
            indicator.setLevel(isExpanded ? 1 : 0);
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final int type = getChildType(groupPosition, childPosition);
        View view = convertView;
        if (view == null || !Integer.valueOf(type).equals(view.getTag(R.id.tag_adapter_view_type))) {
            view = newChildView(mContext, parent, type);
            view.setTag(R.id.tag_adapter_view_type, Integer.valueOf(type));
        }
        bindChildView(view, mContext, getGroup(groupPosition), getChild(groupPosition, childPosition), type,
                groupPosition, childPosition, isLastChild);
        return view;
    }

    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return mInflater.inflate(layoutId, parent, attachToRoot);
    }

    /**
     * Keeps the child with this id in the row's tags, so getViewFromTag finds it without a search.
     */
    protected void setIdToTag(View view, int id) {
        view.setTag(id, view.findViewById(id));
    }

    protected View getViewFromTag(View view, int id) {
        final Object tag = view.getTag(id);
        return tag instanceof View ? (View) tag : view.findViewById(id);
    }
}
