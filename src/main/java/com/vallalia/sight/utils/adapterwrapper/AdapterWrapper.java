/*
 * Delegates the whole ListAdapter contract to one wrapped adapter, so a subclass overrides only
 * the positions or rows it changes. Counts, ids, view types and enabled flags all come from the
 * wrapped adapter unchanged.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * A ListAdapter that hands every call to the adapter it wraps and passes its data changes on;
 * subclasses add or change rows.
 */
public class AdapterWrapper extends BaseAdapter {

    private final ListAdapter wrapped;

    public AdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // The observer is registered here, so wrapped must not be null; a null adapter fails with
        // NullPointerException when the wrapper is built.
        wrapped.registerDataSetObserver(new AdapterWrapperDataSetObserver(this));
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    /**
     * A subclass that adds rows must keep their types below this count or mark them
     * IGNORE_ITEM_VIEW_TYPE, as LoadMoreAdapter does for its footer.
     */
    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }
}
