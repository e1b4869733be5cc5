// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKRoute: a plain stand-in, a route leg: its
// length in metres, its ends, its steps and the points of its line.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoute {

	int distance;
	GeoPoint start;
	GeoPoint end;
	final ArrayList<MKStep> steps = new ArrayList<MKStep>();
	final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

	public int getDistance() {
		return distance;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
