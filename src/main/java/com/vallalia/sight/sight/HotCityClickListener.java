/*
 * Debounced click handler for one hot-city entry. It builds a sight list query carrying that
 * city's name and id, then opens the sight list screen with that query.
 */
package com.vallalia.sight.sight;

import android.view.View;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.sight.SightHotCityListResult;

class HotCityClickListener extends DebouncedClickListener
{
    final SightSearchActivity activity;
    final SightHotCityListResult.HotCity city;

    @Override
    public void onClick(View v) {
        // The base DebouncedClickListener handling runs before the query is built and the new
        // screen is started.
        super.onClick(v);
        SightListParam slparam = new SightListParam();
        slparam.name = city.name;
        slparam.id = city.id;
        SightListActivity.startActivity(activity.getContext(), slparam);
    }

    HotCityClickListener(SightSearchActivity activity, SightHotCityListResult.HotCity city) {
        super();
        this.activity = activity;
        this.city = city;
    }
}
