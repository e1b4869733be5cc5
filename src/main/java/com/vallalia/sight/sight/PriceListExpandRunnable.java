/*
 * Runnable holding the price list activity; run expands group 0 of its ex_list, which is read when
 * run rather than when built.
 */
package com.vallalia.sight.sight;

/**
 * 默认展开第一组
 */
class PriceListExpandRunnable implements Runnable
{
    final SightPriceListActivity activity;

    @Override
    public void run() {
        activity.ex_list.expandGroup(0);
    }

    PriceListExpandRunnable(SightPriceListActivity activity) {
        super();
        this.activity = activity;
    }
}
