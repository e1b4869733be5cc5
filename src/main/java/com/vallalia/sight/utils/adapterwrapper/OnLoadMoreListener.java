package com.vallalia.sight.utils.adapterwrapper;

import android.widget.AdapterView;

/**
 * Asked by a LoadMoreAdapter for the next page; the answer comes back through setTotalCount
 * (success) or setState(LoadState.FAILED).
 */
public interface OnLoadMoreListener {
    void onLoad(AdapterView<?> adapterView);
}
