// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKPoiInfo: a plain stand-in, a named place.
package com.baidu.mapapi;

public class MKPoiInfo {

	public String name;
	public GeoPoint pt;
}
