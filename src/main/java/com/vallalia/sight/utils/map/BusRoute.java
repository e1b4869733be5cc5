/*
 * Pairs one transit-plan step type with its payload, so walking and bus legs can share a single
 * list.
 */
package com.vallalia.sight.utils.map;

/**
 * 百度地图公交方案 + 步行路线组合类
 */
public class BusRoute {
	public static final int TYPE_WALK = 0;
	public static final int TYPE_BUS = 1;
	
	private int type = -1;
	/**
	 * Untyped payload; callers must cast it according to getType.
	 */
	private Object routeOrLine;

	public BusRoute(int type, Object routeOrLine) {
		this.type = type;
		this.routeOrLine = routeOrLine;
	}

	public Object getRouteOrLine() {
		return routeOrLine;
	}

	public int getType() {
		return type;
	}
}
