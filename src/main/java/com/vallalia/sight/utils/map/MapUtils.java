/*
 * Static geometry helpers for map points in integer microdegrees (E6). Three variants return the
 * center of the bounding box of points taken from overlay items, raw GeoPoints or POI info
 * records; each returns null for a null or empty list. formatGpoint parses a "lat,lng" string,
 * scales it to E6 and then applies the SDK's GCJ-to-Baidu conversion followed by bundleDecode.
 */
package com.vallalia.sight.utils.map;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.OverlayItem;

import java.util.List;

public class MapUtils {
	//得到GeoPoint的类中心。
	public static GeoPoint getOverlaysCenterPoi(List<? extends OverlayItem> pois) {
		if (pois == null || pois.size() == 0) {
			return null;
		}

		// Seeding with the first point lets the loop compare against real values; visiting that
		// point again in the loop changes nothing.
		int maxLatitude = pois.get(0).getPoint().getLatitudeE6();
		int minLatitude = pois.get(0).getPoint().getLatitudeE6();
		int maxLongitude = pois.get(0).getPoint().getLongitudeE6();
		int minLongitude = pois.get(0).getPoint().getLongitudeE6();

		for (OverlayItem poi : pois) {
			GeoPoint pt = poi.getPoint();
			maxLatitude = maxLatitude < pt.getLatitudeE6() ? pt
					.getLatitudeE6() : maxLatitude;
			minLatitude = minLatitude > pt.getLatitudeE6() ? pt
					.getLatitudeE6() : minLatitude;
			maxLongitude = maxLongitude < pt.getLongitudeE6() ? pt
					.getLongitudeE6() : maxLongitude;
			minLongitude = minLongitude > pt.getLongitudeE6() ? pt
					.getLongitudeE6() : minLongitude;
		}

		// Integer division truncates, e.g. 3 and 4 give 3; sums of valid E6 latitudes and
		// longitudes stay within int range.
		GeoPoint pt = new GeoPoint((maxLatitude + minLatitude) / 2,
				(maxLongitude + minLongitude) / 2);
		return pt;
	}
	//得到GeoPoint的类中心。
	public static GeoPoint getGeoPointsCenterPoi(List<GeoPoint> pois) {
		if (pois == null || pois.size() == 0) {
			return null;
		}

		int maxLatitude = pois.get(0).getLatitudeE6();
		int minLatitude = pois.get(0).getLatitudeE6();
		int maxLongitude = pois.get(0).getLongitudeE6();
		int minLongitude = pois.get(0).getLongitudeE6();

		for (GeoPoint pt : pois) {
			maxLatitude = maxLatitude < pt.getLatitudeE6() ? pt
					.getLatitudeE6() : maxLatitude;
			minLatitude = minLatitude > pt.getLatitudeE6() ? pt
					.getLatitudeE6() : minLatitude;
			maxLongitude = maxLongitude < pt.getLongitudeE6() ? pt
					.getLongitudeE6() : maxLongitude;
			minLongitude = minLongitude > pt.getLongitudeE6() ? pt
					.getLongitudeE6() : minLongitude;
		}

		GeoPoint pt = new GeoPoint((maxLatitude + minLatitude) / 2,
				(maxLongitude + minLongitude) / 2);
		return pt;
	}
	//得到GeoPoint的类中心。
	public static GeoPoint getCenterPoi(List<? extends MKPoiInfo> pois) {
		if (pois == null || pois.size() == 0) {
			return null;
		}

		int maxLatitude = pois.get(0).pt.getLatitudeE6();
		int minLatitude = pois.get(0).pt.getLatitudeE6();
		int maxLongitude = pois.get(0).pt.getLongitudeE6();
		int minLongitude = pois.get(0).pt.getLongitudeE6();

		for (MKPoiInfo poi : pois) {
			maxLatitude = maxLatitude < poi.pt.getLatitudeE6() ? poi.pt
					.getLatitudeE6() : maxLatitude;
			minLatitude = minLatitude > poi.pt.getLatitudeE6() ? poi.pt
					.getLatitudeE6() : minLatitude;
			maxLongitude = maxLongitude < poi.pt.getLongitudeE6() ? poi.pt
					.getLongitudeE6() : maxLongitude;
			minLongitude = minLongitude > poi.pt.getLongitudeE6() ? poi.pt
					.getLongitudeE6() : minLongitude;
		}

		GeoPoint pt = new GeoPoint((maxLatitude + minLatitude) / 2,
				(maxLongitude + minLongitude) / 2);
		return pt;
	}
	//格式化geo坐标点
	public static GeoPoint formatGpoint(String str) {
		// A string without a comma gives null. For "39.9,116.4" the first field is latitude,
		// giving (39900000, 116400000) before conversion. Fields after the second are ignored, and
		// non-numeric text throws NumberFormatException.
		if (str == null || !str.contains(",")) {
			return null;
		}
		// split drops trailing empty strings, so "1," yields one element and arr[1] throws.
		String[] arr = str.split(",");
		GeoPoint geoPoint = null;
		geoPoint = new GeoPoint((int) (Double.parseDouble(arr[0]) * 1E6),
				(int) (Double.parseDouble(arr[1]) * 1E6));
		geoPoint = CoordinateConvert.fromGcjToBaidu(geoPoint);
		geoPoint = CoordinateConvert.bundleDecode(geoPoint);
		return geoPoint;
	}
}
