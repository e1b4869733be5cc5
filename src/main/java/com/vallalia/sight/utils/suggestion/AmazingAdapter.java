package com.vallalia.sight.utils.suggestion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.vallalia.dangdi.widget.PinnedHeaderListView.PinnedHeaderAdapter;
import com.vallalia.sight.utils.Pair;

import java.util.List;

/**
 * Adapter of an AmazingListView: rows grouped in labelled sections, in the order of getData(). A
 * section's first row shows the section's header inside itself, and the header of the first
 * visible row stays pinned over the list until the next section's header pushes it up.
 */
public abstract class AmazingAdapter<T> extends BaseAdapter implements PinnedHeaderAdapter,
        SectionIndexer {

    /** The sections, each its label and its rows. */
    public abstract List<Pair<String, List<T>>> getData();

    /** The row's view, its section header left to bindSectionHeader. */
    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /** Shows the section's header in the row's view when displaySectionHeader, else hides it. */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    /** Sets the pinned header for the row at position; alpha (0 to 255) is its opacity. */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        bindSectionHeader(view, position,
                getPositionForSection(getSectionForPosition(position)) == position);
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        // Only a section's last row lets the header below it push the pinned one up.
        if (getSectionForPosition(position + 1) != getSectionForPosition(position)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // The pinned header is drawn opaque.
        configurePinnedHeader(header, position, 0xff);
    }
}
