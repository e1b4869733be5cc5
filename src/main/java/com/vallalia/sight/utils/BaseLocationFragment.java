/*
 * The fragment version of the location binding. The LocationHelper is created in onActivityCreated
 * from the fragment and myBundle, and the fragment's pause, resume and state saving are forwarded
 * to it.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;

public abstract class BaseLocationFragment extends BaseFragment implements OnMyLocationChangedListener {

    public LocationHelper mHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only in onActivityCreated, so onPause, onResume and onSaveInstanceState rely on
        // that having run first.
        mHelper = new LocationHelper(this, myBundle);
        // Called right after construction with both flags false.
        mHelper.setResumeAndPause(false, false);
    }

    @Override
    public void onPause() {
        mHelper.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mHelper.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }

    protected void startRequestLocation() {
        mHelper.startRequestLocation();
    }

    protected void stopRequestLocation() {
        mHelper.stopRequestLocation();
    }
}
