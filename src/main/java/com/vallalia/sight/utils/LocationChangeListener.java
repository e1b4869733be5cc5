/*
 * Location callback that feeds each fix to a LocationHelper and its listener, publishes the
 * coordinates to AdUtils and the app context, and stops updates after the first fix for one-shot
 * requests; null fixes are ignored.
 */
package com.vallalia.sight.utils;

import android.location.Location;

import com.baidu.mapapi.LocationListener;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.ad.AdUtils;
import com.vallalia.sight.utils.map.QMapManager;

@SuppressWarnings("FieldCanBeLocal")
class LocationChangeListener implements LocationListener {

    final LocationHelper mHelper;

    LocationChangeListener(final LocationHelper helper) {
        mHelper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The helper gets its own copy; the app context below stores the very instance this
            // callback received.
            mHelper.location = new Location(location);

            AdUtils.latitude = String.valueOf(location.getLatitude());
            AdUtils.longitude = String.valueOf(location.getLongitude());

            // 通知调用端
            mHelper.mListener.onMyLocationChanged(location, mHelper.serviceTypes);
            QunarApp.getContext().location = location;
            // 如果是一次性获取的，则在第一次获取到地址后停止定位
            if (mHelper.stopAfterLocationChanged()) {
                // Unregisters this listener first, then stops the map manager.
                QMapManager.getInstence().getMapManager().getLocationManager().removeUpdates(this);
                QMapManager.getInstence().getMapManager().stop();
            }
        }
    }
}
