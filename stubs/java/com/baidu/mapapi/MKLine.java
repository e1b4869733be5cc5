// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKLine: a plain stand-in, one bus or metro ride
// of a transit plan: the line's title, where to get on and off, the stops in between and the
// points of its line.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKLine {

	String title;
	MKPoiInfo getOnStop;
	MKPoiInfo getOffStop;
	int numViaStops;
	final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return getOnStop;
	}

	public MKPoiInfo getGetOffStop() {
		return getOffStop;
	}

	public int getNumViaStops() {
		return numViaStops;
	}
}
