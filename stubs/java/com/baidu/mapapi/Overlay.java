// Stand-in for the Baidu map SDK's com.baidu.mapapi.Overlay: a plain stand-in, a layer that
// MapView draws over the map and offers taps to, topmost first.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the tap is handled, which stops it reaching the overlays below. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
