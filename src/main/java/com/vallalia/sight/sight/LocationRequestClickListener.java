/*
 * Debounced retry handler for the sight list's location-failed view. If location services are on,
 * it asks the activity for a location again. Otherwise it shows a notice whose confirm button
 * opens the system location settings through LocationSettingsClickListener.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.app.AlertDialog;
import android.view.View;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.utils.LocationHelper;

class LocationRequestClickListener extends DebouncedClickListener
{
    final SightListLocationHandler holder;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cancel button gets a null listener, so choosing it only closes the notice.
        if (LocationHelper.isLocationEnabled(holder.activity.getContext()))
            holder.activity.doRequestForLocation();
        else {
            (new AlertDialog.Builder(holder.activity.getContext()))
                    .setTitle(R.string.notice)
                    .setMessage("定位服务尚未开启，请到“设置”中开启相关选项")
                    .setPositiveButton(R.string.confirm_cancel, new LocationSettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    LocationRequestClickListener(SightListLocationHandler holder) {
        super();
        this.holder = holder;
    }
}
