// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKTransitRouteResult: a plain stand-in, the
// plans found for a transit route search, or the ambiguous-address candidates.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKTransitRouteResult {

	final ArrayList<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
	MKRouteAddrResult addrResult;

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKRouteAddrResult getAddrResult() {
		return addrResult;
	}
}
