// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKTransitRoutePlan: a plain stand-in, one
// transit plan: walking legs (routes) and rides (lines); line i follows route i.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKTransitRoutePlan {

	int distance;
	GeoPoint start;
	GeoPoint end;
	final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();
	final ArrayList<MKLine> lines = new ArrayList<MKLine>();

	public int getDistance() {
		return distance;
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
