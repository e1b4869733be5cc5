// Stand-in for the Baidu map SDK's com.baidu.mapapi.MyLocationOverlay: a plain stand-in. While
// enabled it follows the device's fixes (platform LocationManager, no datum conversion) and draws
// them as a dot with an accuracy ring; the compass follows the orientation sensor and is drawn as
// a needle in the top left corner.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final Context context;
	private final MapView mapView;
	private final MKLocationManager locationManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;
	private boolean compassEnabled;
	private float azimuth;

	private final SensorEventListener compassListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			azimuth = event.values[0];
			mapView.postInvalidate();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
		locationManager = new MKLocationManager(context);
	}

	public boolean enableMyLocation() {
		locationManager.requestLocationUpdates(this);
		locationManager.start();
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
		locationManager.stop();
	}

	@SuppressWarnings("deprecation")
	public boolean enableCompass() {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor == null) {
			return false;
		}
		if (!compassEnabled) {
			compassEnabled = sm.registerListener(compassListener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
		return compassEnabled;
	}

	public void disableCompass() {
		if (compassEnabled) {
			SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sm.unregisterListener(compassListener);
			compassEnabled = false;
			if (mapView != null) {
				mapView.postInvalidate();
			}
		}
	}

	/** The last fix as a GeoPoint, or null before the first one. */
	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		if (fix == null) {
			return null;
		}
		return new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		if (mapView != null) {
			mapView.postInvalidate();
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		float density = mapView.getResources().getDisplayMetrics().density;
		GeoPoint me = getMyLocation();
		if (me != null) {
			Point p = mapView.getProjection().toPixels(me, null);
			float accuracy = (float) (lastFix.getAccuracy() / 111320.0 * 1E6 * mapView.pixelsPerE6());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x30, 0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, accuracy, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, 8 * density, paint);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
		}
		if (compassEnabled) {
			float cx = 30 * density;
			float cy = 30 * density;
			float r = 20 * density;
			double a = Math.toRadians(azimuth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			paint.setColor(Color.DKGRAY);
			canvas.drawCircle(cx, cy, r, paint);
			// The needle points north, so it turns against the heading.
			paint.setColor(Color.RED);
			canvas.drawLine(cx, cy, (float) (cx - r * Math.sin(a)), (float) (cy - r * Math.cos(a)), paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
