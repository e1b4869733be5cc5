package com.vallalia.sight.utils.suggestion;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.dangdi.widget.PinnedHeaderListView;

/**
 * The bank lists' list: a PinnedHeaderListView whose pinned header follows the scroll by itself, so
 * the screen sets no scroll listener for it. Its adapter is an AmazingAdapter.
 */
public class AmazingListView extends PinnedHeaderListView {

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The list calls this after every scroll of its rows too, not only for scrollTo.
        configureHeaderView(getFirstVisiblePosition());
    }
}
