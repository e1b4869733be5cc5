/*
 * Number picker listener for the order form. Each change to the count recomputes the price view
 * first, then the passenger entries.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.view.QNumberPicker;

class OrderNumChangedListener implements QNumberPicker.OnNumChangedListener
{
    final SightOrderActivity activity;

    @Override
    public void onNumChanged(int num) {
        activity.updatePriceView();
        activity.updatePassenger();
    }

    OrderNumChangedListener(SightOrderActivity activity) {
        super();
        this.activity = activity;
    }
}
