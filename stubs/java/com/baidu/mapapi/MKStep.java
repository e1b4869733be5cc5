// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKStep: a plain stand-in, one instruction of a
// route at a point.
package com.baidu.mapapi;

public class MKStep {

	GeoPoint point;
	String content;

	public GeoPoint getPoint() {
		return point;
	}

	public String getContent() {
		return content;
	}
}
