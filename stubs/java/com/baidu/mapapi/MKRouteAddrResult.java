// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKRouteAddrResult: a plain stand-in, the
// candidate places offered when a route's start or end name is ambiguous (error 4).
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRouteAddrResult {

	public ArrayList<MKPoiInfo> mStartPoiList;
	public ArrayList<MKPoiInfo> mEndPoiList;
}
