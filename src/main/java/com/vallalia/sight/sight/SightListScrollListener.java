/*
 * Scroll listener for the sight list that pauses the image fetcher's work while the list flings
 * and resumes it for any other scroll state. Per-frame scroll events are ignored.
 */
package com.vallalia.sight.sight;

import android.widget.AbsListView;

class SightListScrollListener implements AbsListView.OnScrollListener
{
    final SightListActivity activity;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and idle both resume the fetcher, so only a fling pauses loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            activity.mImageFetcher.setPauseWork(true);
        else
            activity.mImageFetcher.setPauseWork(false);
    }

    SightListScrollListener(SightListActivity activity) {
        super();
        this.activity = activity;
    }
}
