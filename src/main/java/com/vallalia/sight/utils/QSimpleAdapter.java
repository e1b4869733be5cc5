/*
 * Base array adapter whose final getView creates views through newView and fills them through
 * bindView, recreating a recycled view whenever it was built for a different item view type.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.dangdi.R;

import java.util.List;

public abstract class QSimpleAdapter<T> extends QArrayAdapter<T>
{

	public QSimpleAdapter(Context context)
	{
		super(context);
	}

	public QSimpleAdapter(Context context, List<T> list)
	{
		super(context, list);
	}

	public QSimpleAdapter(Context context, T[] objects)
	{
		super(context, objects);
	}

	public QSimpleAdapter(Context context, T[] objects,
			boolean notifyOnChange)
	{
		super(context, objects, notifyOnChange);
	}

	protected abstract void bindView(View view, Context context,
			T item, int position);

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
        // 视图类型变化时重新创建视图，类型值加1后存入tag
        if(view == null || view.getTag(R.id.tag_adapter_view_type) == null || !view.getTag(R.id.tag_adapter_view_type).equals(getItemViewType(position) + 1))
        {
            // Example: type 0 is tagged 1, so a recycled view tagged 2 (built for type 1) or with
            // no tag is replaced rather than reused.
            view = newView(mContext, parent);
            view.setTag(R.id.tag_adapter_view_type, Integer.valueOf(getItemViewType(position) + 1));
        }


        if (position < mObjects.size()) {
            bindView(view, mContext, getItem(position), position);
        } else {
            // Positions past the end of mObjects bind a null item, so bindView implementations
            // must accept null.
            bindView(view, mContext, null, position);
        }

        return view;
    }
	
	protected abstract View newView(Context context,
			ViewGroup parent);
}
