/*
 * Feeds the search screen's history list from the list that the SightSearchHistory singleton
 * returns. Row 0 is always the nearby-sights entry. With saved entries, rows 1 to n show them and
 * the last row clears the history; with none, row 1 is a no-history notice. getItemViewType
 * decides each row's kind, and getView and isEnabled both go through that mapping. The list is
 * fetched once in the constructor and never fetched again.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.model.response.sight.SightSearchHistory;
import com.vallalia.sight.model.response.sight.SightSuggestListResult;
import com.vallalia.sight.model.response.sight.SightSuggestListResult.SuggestItem;
import com.vallalia.sight.utils.QArrays;

import java.util.LinkedList;

/**
 * 景点搜索-本地搜索历史适配器
 */
public class SightSearchHistoryListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Taken from the singleton in the constructor; every count and lookup reads this same list.
     */
    private final LinkedList<SightSuggestListResult.SuggestItem> histories;

    /**
     * Row kinds returned by getItemViewType. The values 0 to 3 stay below the 4 reported by
     * getViewTypeCount, which ListView view recycling requires.
     */
    public static final int VIEW_TYPE_NEARBY = 0;
    public static final int VIEW_TYPE_HISTORY_ITEM = 1;
    public static final int VIEW_TYPE_HISTORY_CLEAR = 2;
    public static final int VIEW_TYPE_NO_HISTORY = 3;

    public SightSearchHistoryListAdapter(Context context) {
        this.context = context;
        histories = SightSearchHistory.getInstance().getHistories();
    }

    /**
     * The singleton is cleared only when there are entries, but the rows are refreshed either way.
     */
    public void clearHistory() {
        if (!QArrays.isEmpty(histories)) {
            SightSearchHistory.getInstance().clearHistory();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One nearby row plus either a no-history row, or the entries plus a clear row. Example: 3
        // entries give 5 rows, and none gives 2.
        return QArrays.isEmpty(histories) ? 2 : histories.size() + 2;
    }

    @Override
    public SuggestItem getItem(int position) {
        // Rows are shifted by one for the nearby row, so position p maps to entry p-1. With 3
        // entries, position 1 gives entry 0, position 3 gives entry 2, and position 4 (the clear
        // row) returns null because 4 > 3.
        return QArrays.isEmpty(histories) || position > histories.size() ? null : histories.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The default covers rows 1 to n when entries exist.
        int viewType = VIEW_TYPE_HISTORY_ITEM;
        if (QArrays.isEmpty(histories)) {
            // With no history there are only two rows: 0 is nearby and 1 is the no-history notice.
            viewType = position != 0 ? VIEW_TYPE_NO_HISTORY : VIEW_TYPE_NEARBY;
        } else if (position == 0) {
            viewType = VIEW_TYPE_NEARBY;
        } else if (position == getCount() - 1) {
            // The last row is getCount()-1; with 3 entries that is row 4.
            viewType = VIEW_TYPE_HISTORY_CLEAR;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Recycled views get their size, color and padding only when first created. The switch
        // below sets text and gravity again on every call.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            view.setTextColor(Color.BLACK);
            view.setPadding((int) BitmapHelper.dip2px(context, 10), (int) BitmapHelper.dip2px(context, 10),
                    (int) BitmapHelper.dip2px(context, 10), (int) BitmapHelper.dip2px(context, 10));
        }
        switch (type) {
        case VIEW_TYPE_NEARBY:
            view.setText("身边景点");
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sight_search_history_icon, 0, 0, 0);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            break;
        case VIEW_TYPE_HISTORY_ITEM:
            // This type only occurs for rows 1 to n, where an entry exists, so getItem is not null
            // here.
            view.setText(getItem(position).name);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            break;
        case VIEW_TYPE_HISTORY_CLEAR:
            view.setText("清除搜索历史");
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            break;
        case VIEW_TYPE_NO_HISTORY:
            view.setText("尚无搜索历史");
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        // The no-history notice is not clickable. Other rows fall back to BaseAdapter's default.
        return getItemViewType(position) == VIEW_TYPE_NO_HISTORY ? false : super.isEnabled(position);
    }
}
