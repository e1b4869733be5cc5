package com.vallalia.sight.utils.suggestion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.vallalia.sight.utils.Pair;

import java.util.List;

/**
 * Adapter for AmazingListView: rows grouped in (label, items) sections. Each row shows its section
 * header when it is the first of its section, and the list keeps the current section's header
 * pinned at the top, pushed up by the next one.
 */
public abstract class AmazingAdapter<T> extends BaseAdapter implements SectionIndexer, OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * Shows or hides the section header inside a row view.
     */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    /**
     * Fills the pinned header for the row at position; alpha runs from 255 (opaque) down to 0 as
     * the next section pushes the header out.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    public abstract List<Pair<String, List<T>>> getData();

    @Override
    public abstract T getItem(int position);

    /**
     * GONE with no rows, PUSHED_UP on the last row of a section (the next header reaches the
     * pinned one), else VISIBLE.
     */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        if (section + 1 < getSections().length) {
            int nextSectionPosition = getPositionForSection(section + 1);
            if (position == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View res = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        bindSectionHeader(res, position, section >= 0 && getPositionForSection(section) == position);
        return res;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof AmazingListView) {
            ((AmazingListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
