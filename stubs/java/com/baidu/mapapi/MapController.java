// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapController: a plain stand-in that moves the
// MapView's centre and zoom at once (no animation).
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mapView.moveTo(point, mapView.getZoomLevel());
		}
	}

	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), zoomLevel);
		return mapView.getZoomLevel();
	}

	/** Picks the closest zoom at which the given spans still fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(Math.abs(latSpanE6), Math.abs(lonSpanE6));
	}
}
