/*
 * Shows server search suggestions as plain text rows, each reading the name followed by the city
 * in parentheses. QSimpleAdapter is given newView to build a padded, left-aligned, 18-dip black
 * TextView and bindView to fill it. setData replaces the whole content with a new list.
 */
package com.vallalia.sight.sight;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.model.response.sight.SightSuggestListResult;
import com.vallalia.sight.model.response.sight.SightSuggestListResult.SuggestItem;
import com.vallalia.sight.utils.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点搜索-服务器搜索返回列表适配器
 */
public class SightSuggestListAdapter extends QSimpleAdapter<SightSuggestListResult.SuggestItem> {

    public SightSuggestListAdapter(Context context) {
        super(context);
    }

    /**
     * Example: name "A" with belongCity "B" shows "A(B)". A null city shows as "A(null)" through
     * string concatenation.
     */
    @Override
    protected void bindView(View view, Context context, SuggestItem data, int position) {
        ((TextView) view).setText(data.name + "(" + data.belongCity + ")");
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        view.setPadding((int) BitmapHelper.dip2px(context, 10), (int) BitmapHelper.dip2px(context, 10),
                (int) BitmapHelper.dip2px(context, 10), (int) BitmapHelper.dip2px(context, 10));
        return view;
    }

    public void setData(List<SuggestItem> data) {
        // A null list, which the activity passes on an error status, becomes an empty list, so the
        // adapter shows no rows after clear.
        if (data == null) {
            data = new ArrayList<SightSuggestListResult.SuggestItem>();
        }
        // clear followed by addAll replaces the previous suggestions instead of appending to them.
        clear();
        addAll(data);
    }
}
