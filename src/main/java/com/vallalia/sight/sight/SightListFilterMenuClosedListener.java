/*
 * When the sliding filter menu closes, this either applies the user's filter choices or resets the
 * choice views. In filtering mode it rebuilds each server-defined filter, keeping only the values
 * whose indexes are selected in the matching FilterListChoiceView, found by tag. It then restarts
 * the sight list request from the first page. Otherwise it asks the activity to restore the choice
 * views. In both cases the filter panel's ScrollView is scrolled back to the top.
 */
package com.vallalia.sight.sight;

import android.widget.ScrollView;

import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.sight.SightListResult;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.view.FilterListChoiceView;
import com.vallalia.sight.view.slidemenu.SlidingMenu.OnClosedListener;

import java.util.ArrayList;
import java.util.List;

class SightListFilterMenuClosedListener implements OnClosedListener {
    final SightListActivity activity;

    SightListFilterMenuClosedListener(SightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        if (activity.isFiltering) { // 刷新数据
            // No request is sent when the list result carries no filter definitions.
            if (activity.listResult != null && activity.listResult.data != null && !QArrays.isEmpty(activity.listResult.data.filter)) {
                SightListParam listParam = new SightListParam();
                listParam.filter = new ArrayList<SightListResult.Filter>();
                for (SightListResult.Filter filterResult : activity.listResult.data.filter) {
                    // Each choice view is tagged with its filter name. A filter whose view is not
                    // found is left out of the request.
                    FilterListChoiceView filterView = (FilterListChoiceView) activity.menu.findViewWithTag(filterResult.name);
                    if (filterView != null) {
                        List<Integer> selectedList = filterView.getSelectedItems();
                        SightListResult.Filter filter = new SightListResult.Filter();
                        filter.name = filterResult.name;
                        filter.display = filterResult.display;
                        filter.values = new String[selectedList.size()];
                        int index = 0;
                        // Selected positions index into the server's values array. Example: values
                        // {a,b,c} with selections [0,2] give filter.values {a,c}. No selection
                        // gives an empty array, and that filter is still added.
                        for (int i : selectedList) {
                            filter.values[index] = filterResult.values[i];
                            index++;
                        }
                        listParam.filter.add(filter);
                    }
                }
                // Resetting start to 0 makes the filtered list load from its first page.
                activity.listParam.start = 0;
                activity.listParam.filter = listParam.filter;
                Request.startRequest(activity.listParam, 2, ServiceMap.SIGHT_LIST, activity.mHandler, RequestFeature.ADD_CANCELSAMET, RequestFeature.CANCELABLE);
            }
        } else {
            activity.setFilterListChoice();
        }
        ((ScrollView) activity.llFilter.getParent()).scrollTo(0, 0);
    }
}
