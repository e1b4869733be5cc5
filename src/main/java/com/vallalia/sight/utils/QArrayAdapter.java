package com.vallalia.sight.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A list of items behind an adapter. A list given to the constructor is used as it is, not copied,
 * so changes the caller makes to it show after notifyDataSetChanged; the changes made here notify
 * at once unless the constructor is told otherwise.
 */
public abstract class QArrayAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected List<T> mObjects;
    private boolean mNotifyOnChange = true;

    public QArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public QArrayAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mObjects = list != null ? list : new ArrayList<T>();
    }

    public QArrayAdapter(Context context, T[] objects) {
        this(context, objects, true);
    }

    /**
     * @param notifyOnChange whether addAll and clear notify the views at once
     */
    public QArrayAdapter(Context context, T[] objects, boolean notifyOnChange) {
        this(context, objects != null ? new ArrayList<T>(Arrays.asList(objects)) : new ArrayList<T>());
        mNotifyOnChange = notifyOnChange;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        changed();
    }

    public void clear() {
        mObjects.clear();
        changed();
    }

    private void changed() {
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
