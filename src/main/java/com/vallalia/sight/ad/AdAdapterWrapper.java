/*
 * Wraps a ListAdapter and appends one ad row after its last item while the ad controller reports
 * the ad as visible. The constructor creates that controller through AdUtils.createAd and passes
 * this wrapper as the adapter it refreshes. getAd can later reload a hidden ad, and stopAd cancels
 * the ad view's refresh timer.
 */
package com.vallalia.sight.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.vallalia.sight.utils.adapterwrapper.AdapterWrapper;

public class AdAdapterWrapper extends AdapterWrapper {

    private final AdUtils.AdType adType;
    private AdViewController adAdapter;
    private final Context context;
    private final String from;
    private final String to;

    public AdAdapterWrapper(ListAdapter adapter, Context context, AdUtils.AdType adType, String from,
            String to) {
        super(adapter);
        this.context = context;
        this.adType = adType;
        this.from = from;
        this.to = to;
        getAd();
    }

    public void getAd() {
        if (adAdapter == null) {
            // The context is cast to Activity, so it must be one.
            adAdapter = AdUtils
                    .createAd(adType, this, (Activity) context, from, to);
        } else if (!adAdapter.isAdVisible() && adAdapter.getAdView() != null)
            adAdapter.getAdView().loadAd();
    }

    @Override
    public int getCount() {
        // With 5 wrapped items and a visible ad this returns 6, and position 5, equal to the
        // wrapped count, is the ad row.
        return super.getCount() + (adAdapter.isAdVisible() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position == getWrappedAdapter().getCount() ? adAdapter : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position == getWrappedAdapter().getCount() ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the ad row's view is not recycled into other
        // rows.
        return position == getWrappedAdapter().getCount() ? -1 : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == getWrappedAdapter().getCount() ? adAdapter.getAdView() : super
                .getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    public void stopAd() {
        if (adAdapter.getAdView() != null)
            adAdapter.getAdView().cancelTimer();
    }
}
