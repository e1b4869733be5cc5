/*
 * Holds the ad view and a visibility flag for one list adapter. refresh asks that adapter to
 * redraw so a wrapper can recount its rows. AdUtils.createAd builds it and attaches the view.
 */
package com.vallalia.sight.ad;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

class AdHostImpl implements AdViewController {
    private final BaseAdapter adapter;
    private final BaseExpandableListAdapter expandableAdapter;
    private boolean adShown;
    private final Activity activity;
    private AdViewQunar adView;

    public AdHostImpl(BaseAdapter adapter, Activity activity) {
        this.adapter = adapter;
        expandableAdapter = null;
        this.activity = activity;
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (expandableAdapter != null) {
            expandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attachAdView(AdViewQunar adView) {
        this.adView = adView;
    }

    @Override
    public void setAdVisible(boolean visibility) {
        // Only stores the flag; a list sees the change after refresh notifies the adapter.
        adShown = visibility;
    }

    @Override
    public boolean isAdVisible() {
        return adShown;
    }

    @Override
    public AdViewQunar getAdView() {
        return adView;
    }
}
