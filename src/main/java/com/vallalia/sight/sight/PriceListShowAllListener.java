/*
 * Click handler that sets the price list adapter's show-all flag and asks the adapter to redraw,
 * so its views are rebuilt with the flag on.
 */
package com.vallalia.sight.sight;

import android.view.View;

class PriceListShowAllListener implements View.OnClickListener
{
    final SightPriceListAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.isShowAll = true;
        adapter.notifyDataSetChanged();
    }

    PriceListShowAllListener(SightPriceListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
