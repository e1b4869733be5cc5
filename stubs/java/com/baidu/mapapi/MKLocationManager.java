// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKLocationManager: a plain stand-in that
// takes its fixes from the platform's LocationManager (network and GPS providers, as they come,
// with no datum conversion) and hands them to the registered listeners on the main thread while
// started.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MKLocationManager {

	private static final String TAG = "MKLocationManager";
	private static final long MIN_TIME_MS = 5000;
	private static final float MIN_DISTANCE_M = 10;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private boolean started;

	private final android.location.LocationListener systemListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	/** Starts the platform updates; the freshest known fix is handed out first, on the main thread. */
	void start() {
		if (started || context == null) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		started = true;
		Location last = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (!lm.isProviderEnabled(provider)) {
					continue;
				}
				lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, systemListener, Looper.getMainLooper());
				Location known = lm.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission for " + provider, e);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "no provider " + provider, e);
			}
		}
		if (last != null) {
			final Location first = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(first);
				}
			});
		}
	}

	void stop() {
		if (!started) {
			return;
		}
		started = false;
		handler.removeCallbacksAndMessages(null);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			lm.removeUpdates(systemListener);
		}
	}

	private void deliver(Location location) {
		if (!started || location == null) {
			return;
		}
		for (LocationListener l : listeners) {
			l.onLocationChanged(location);
		}
	}
}
