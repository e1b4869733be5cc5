/*
 * Tab listener for the order list's two-segment control. It maps the checked button to tab index 0
 * (valid orders) or 1 (invalid orders), shows that tab's frame and hides the other. If that tab's
 * list already holds a result, it puts the list into its refreshing state. Otherwise it makes the
 * first load through doRequestForOrderList with that tab's codes and state helper.
 */
package com.vallalia.sight.sight;

import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.sight.view.SegmentedControl;
import com.vallalia.sight.view.SegmentedControlButton;

class OrderListTabChangeListener implements SegmentedControl.OnCheckedChangeListener
{
    final SightOrderListActivity activity;

    @Override
    public void onCheckedChanged(LinearLayout arg0, int checkedId) {
        // Buttons are matched by id against positions 0 and 1. An id that matches neither leaves
        // the index and the visibility unchanged.
        if (((SegmentedControlButton) activity.segmentedControl
                .getButtons().get(0)).getId() == checkedId) {
            activity.curIndex = 0;
            activity.flValid.setVisibility(View.VISIBLE);
            activity.flInvalid.setVisibility(View.GONE);
            if (activity.validOrderListResult != null) {
                activity.lvValid.setRefreshing();
            } else {
                activity.doRequestForOrderList(
                        2,
                        2, activity.validOrderStateHelper);
            }

        } else if (((SegmentedControlButton) activity.segmentedControl
                .getButtons().get(1)).getId() == checkedId) {
            activity.curIndex = 1;
            activity.flValid.setVisibility(View.GONE);
            activity.flInvalid.setVisibility(View.VISIBLE);
            if (activity.invalidOrderListResult != null) {
                activity.lvInvalid.setRefreshing();
            } else {
                activity.doRequestForOrderList(
                        1,
                        2, activity.invalidOrderStateHelper);
            }
        }
    }

    OrderListTabChangeListener(SightOrderListActivity activity) {
        super();
        this.activity = activity;
    }
}
