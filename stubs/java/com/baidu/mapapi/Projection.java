// Stand-in for the Baidu map SDK's com.baidu.mapapi.Projection: a plain stand-in, a linear
// projection of the MapView's current centre and zoom (the same scale in latitude and longitude).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = mapView.pixelsPerE6();
		GeoPoint c = mapView.getMapCenter();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - c.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - c.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = mapView.pixelsPerE6();
		GeoPoint c = mapView.getMapCenter();
		int lon = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / scale);
		int lat = (int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / scale);
		return new GeoPoint(lat, lon);
	}
}
