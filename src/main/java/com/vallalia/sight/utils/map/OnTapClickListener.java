/*
 * Overlay tap callbacks: one gets a tapped item and its index, the other any map point.
 */
package com.vallalia.sight.utils.map;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

public interface OnTapClickListener {

	public void onTapClick(int index, OverlayItem item);
	public void onTapClick(GeoPoint p,MapView mapView);

	
}
