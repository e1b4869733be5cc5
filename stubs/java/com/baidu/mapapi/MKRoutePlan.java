// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKRoutePlan: a plain stand-in, one driving or
// walking plan made of route legs.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoutePlan {

	final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
