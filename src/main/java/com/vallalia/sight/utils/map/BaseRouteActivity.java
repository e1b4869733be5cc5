/*
 * Abstract base for route-planning map screens. It holds the shared search state that subclasses
 * and their lists read and write: start and end nodes, the transit plan, a single route and the
 * combined bus/walk steps.
 */
package com.vallalia.sight.utils.map;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.vallalia.sight.utils.BaseMapActivity;

import java.util.ArrayList;

public abstract class BaseRouteActivity extends BaseMapActivity {
	
	public enum RouteResultType {
		TYPE_BUS,
		TYPE_OTHER;
	}
	
	public enum AddrType {
		MYLOCATION,
		HOTEL,
		AROUND,
		OTHER;
	}
	
	public enum RouteType {
		ROUTE_TYPE_BUS,
		ROUTE_TYPE_DRIVING,
		ROUTE_TYPE_WALK;
	}
	
	public enum AroundType {
		AROUND_HOTEL,
		AROUND_ENT,
		AROUND_PARK,
		AROUND_REST,
		AROUND_TRAFFIC,
		AROUND_SIGHT;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the base resume so the compass stays off each time the screen returns.
		getMyLocationOverlay().disableCompass();
	}
	
	public MKPlanNode startNode = null;
	public MKPlanNode endNode = null;
	public MKTransitRoutePlan mkTransitRoutePlan;
	public MKRoute mkRoute;
	public ArrayList<BusRoute> busRoutes;
	/** ListView里需要请求何种结果数据结构 */
	public RouteResultType listViewRequestType;
	
	/**
	 * Each subclass decides how to react when a route step starting at this point is picked.
	 */
	public abstract void onRouteItemClick(GeoPoint startPoint);
	
	/**
	 * Location updates are deliberately ignored on route screens.
	 */
	@Override
	public void onMyLocationChanged(Location location,
			ArrayList<Integer> exceptionTypes) {
	}
}
