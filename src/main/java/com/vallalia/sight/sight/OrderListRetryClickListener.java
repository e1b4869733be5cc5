/*
 * Retry click handler that asks the order list activity to load the valid-order list again,
 * passing 2 and 2 with the valid-list state helper.
 */
package com.vallalia.sight.sight;

import android.view.View;

class OrderListRetryClickListener implements View.OnClickListener
{
    final SightOrderListActivity activity;

    @Override
    public void onClick(View v) {
        activity.doRequestForOrderList(2,
                2,
                activity.validOrderStateHelper);
    }

    OrderListRetryClickListener(SightOrderListActivity activity) {
        super();
        this.activity = activity;
    }
}
