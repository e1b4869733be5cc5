/*
 * Drives location requests through the map manager for a screen and remembers the last fix.
 * Callers start requests tagged with service types and stop them by tag, and updates keep running
 * until no tag remains. onResume and onPause start and stop updates unless setResumeAndPause
 * disables that. The last location survives recreation via onSaveInstanceState and the saved
 * Bundle.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.LocationListener;
import com.vallalia.sight.utils.map.QMapManager;

import java.util.ArrayList;
import java.util.Arrays;

public class LocationHelper {
	public Location location;

	protected final LocationListener mLocationListener;
	protected final OnMyLocationChangedListener mListener;
	/**
	 * Both default to true; they gate the automatic start in onResume and the full stop in
	 * onPause.
	 */
	protected boolean mResume;
	protected boolean mPause;

	static final String LOC = "loc";

	public LocationHelper(OnMyLocationChangedListener listener, Bundle savedInstanceState) {
		mLocationListener = new com.vallalia.sight.utils.LocationChangeListener(this);
		mListener = listener;
		mResume = true;
		mPause = true;
		serviceTypes = new ArrayList<Integer>();
		if (savedInstanceState != null) {
			location = (Location) savedInstanceState.getParcelable(LOC);
		}
	}

	public static boolean gpsIsOpen(Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True when either GPS or network location is on, unlike gpsIsOpen, which checks GPS only.
		return alm.isProviderEnabled(LocationManager.GPS_PROVIDER) || alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public void onPause() {
		if (stopPaused()) {
			stopRequestLocation();
		}
	}

	public void onResume() {
		if (startResumed()) {
			startRequestLocation();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (location != null) {
			outState.putParcelable(LOC, location);
		}
	}

	public void setResumeAndPause(boolean resume, boolean pause) {
		mResume = resume;
		mPause = pause;
	}

	public void startRequestLocation(final Integer... serviceTypes) {
		// Each call registers the listener and starts the manager again; tags are appended, so a
		// repeated tag is stored twice.
		QMapManager.getInstence().getMapManager().getLocationManager().requestLocationUpdates(mLocationListener);
		QMapManager.getInstence().getMapManager().start();
		if (serviceTypes != null && serviceTypes.length != 0) {
			this.serviceTypes.addAll(Arrays.asList(serviceTypes));
		}
	}

	protected boolean startResumed() {
		return mResume;
	}

	protected boolean stopAfterLocationChanged() {
		return true;
	}

	protected boolean stopPaused() {
		return mPause;
	}

	public void stopRequestLocation(final Integer... serviceTypes) {
		if (serviceTypes != null && serviceTypes.length != 0) {
			// removeAll drops every copy of each given tag; with no tags all are cleared, which is
			// what onPause does.
			this.serviceTypes.removeAll(Arrays.asList(serviceTypes));
		} else {
			this.serviceTypes.clear();
		}
		// Updates stop only once no tag is left.
		if (this.serviceTypes.size() == 0) {
			QMapManager.getInstence().getMapManager().getLocationManager().removeUpdates(mLocationListener);
			QMapManager.getInstence().getMapManager().stop();
		}
	}

	/**
	 * Tags of callers still waiting for location; empty means updates may stop.
	 */
	final ArrayList<Integer> serviceTypes;

	// 地图定位监听
	private class LocationChangeListener implements LocationListener {

		private LocationHelper helper;

		public LocationChangeListener(LocationHelper helper) {
			this.helper = helper;
		}

		public void onLocationChanged(Location location) {
			// Stores the fix on the helper, stops updates when stopAfterLocationChanged allows
			// (which it always does by default), then reports the fix with the current tags, which
			// are left in place.
			helper.location = location;

			if (stopAfterLocationChanged()) {
				QMapManager.getInstence().getMapManager().getLocationManager().removeUpdates(this);
				QMapManager.getInstence().getMapManager().stop();
			}

			mListener.onMyLocationChanged(location, serviceTypes);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

}
