// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKPlanNode: a plain stand-in, a route end given
// by a point, or by a name alone for the search to resolve.
package com.baidu.mapapi;

public class MKPlanNode {

	public String name;
	public GeoPoint pt;
}
