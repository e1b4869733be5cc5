/*
 * Handles the GPS prompt's button by closing the dialog first and then opening the system location
 * settings for a result, so the fragment's onActivityResult receives REQUEST_GPS when the user
 * returns.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location settings; coming back (REQUEST_GPS) makes the fragment locate again.
 */
class GpsSettingsDialogListener implements DialogInterface.OnClickListener
{
    final SightNearBySearchFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                SightNearBySearchFragment.REQUEST_GPS);
    }

    GpsSettingsDialogListener(SightNearBySearchFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
