// Stand-in for the Baidu map SDK's com.baidu.mapapi.CoordinateConvert: a plain stand-in. It
// converts GCJ-02 points to Baidu's BD-09 with the well-known offset formula; its results are
// plain points, so bundleDecode has nothing left to decode.
package com.baidu.mapapi;

public class CoordinateConvert {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static GeoPoint fromGcjToBaidu(GeoPoint gcj) {
		if (gcj == null) {
			return null;
		}
		double x = gcj.getLongitudeE6() / 1E6;
		double y = gcj.getLatitudeE6() / 1E6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double lng = z * Math.cos(theta) + 0.0065;
		double lat = z * Math.sin(theta) + 0.006;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
	}

	public static GeoPoint bundleDecode(GeoPoint encoded) {
		if (encoded == null) {
			return null;
		}
		return new GeoPoint(encoded.getLatitudeE6(), encoded.getLongitudeE6());
	}
}
