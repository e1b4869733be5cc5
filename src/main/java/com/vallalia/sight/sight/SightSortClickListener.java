/*
 * Debounced handler for one sort option on the filter screen. It writes the sort's value into the
 * shared list query, resets the query's start to 0 and returns the query to the caller.
 */
package com.vallalia.sight.sight;

import android.os.Bundle;
import android.view.View;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.response.sight.SightListResult;

class SightSortClickListener extends DebouncedClickListener
{
    final SightListFilterActivity activity;
    final SightListResult.Sort sort;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.listParam.sort = sort.value;
        // Start goes back to 0 so the newly sorted list loads from its first item.
        activity.listParam.start = 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightListParam", activity.listParam);
        // Result code -1 equals Activity.RESULT_OK; the query travels under the key
        // "SightListParam".
        activity.qBackForResult(-1, bundle);
    }

    SightSortClickListener(SightListFilterActivity activity, SightListResult.Sort sort) {
        super();
        this.activity = activity;
        this.sort = sort;
    }
}
