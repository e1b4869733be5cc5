/*
 * Click handler that asks the order list activity to load the invalid-order list again, passing 1
 * and 2 with the invalid-list state helper.
 */
package com.vallalia.sight.sight;

import android.view.View;

class InvalidOrderClickListener implements View.OnClickListener
{
    final SightOrderListActivity activity;

    @Override
    public void onClick(View v) {
        activity.doRequestForOrderList(1, 2, activity.invalidOrderStateHelper);
    }

    InvalidOrderClickListener(SightOrderListActivity activity) {
        super();
        this.activity = activity;
    }
}
