// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKWalkingRouteResult: a plain stand-in, the plans
// found for a walking route search, or the ambiguous-address candidates.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKWalkingRouteResult {

	final ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
	MKRouteAddrResult addrResult;

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKRouteAddrResult getAddrResult() {
		return addrResult;
	}
}
