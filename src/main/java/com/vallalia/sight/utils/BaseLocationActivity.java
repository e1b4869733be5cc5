/*
 * Binds a LocationHelper to the activity lifecycle. onCreate builds the helper through the
 * overridable genhelper, pause, resume and state saving are forwarded to it, and start and stop of
 * location requests delegate to it.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;

public abstract class BaseLocationActivity extends BaseActivity implements OnMyLocationChangedListener {

    protected LocationHelper mLocationHelper;

    /**
     * Subclasses override this to supply a LocationHelper subclass; the unchecked cast lets the
     * override return it typed as T.
     */
    @SuppressWarnings("unchecked")
    protected <T extends LocationHelper> T genhelper() {
        return (T) new LocationHelper(this, myBundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate so that myBundle is available. The lifecycle methods below
        // use the helper without a null check.
        this.mLocationHelper = genhelper();
    }

    @Override
    protected void onPause() {
        // The helper is paused before the base activity's onPause runs.
        mLocationHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mLocationHelper.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper adds its state after the base activity has saved its own.
        mLocationHelper.onSaveInstanceState(outState);
    }

    protected void startRequestLocation() {
        mLocationHelper.startRequestLocation();
    }

    public void stopRequestLocation() {
        mLocationHelper.stopRequestLocation();
    }
}
