// Stand-in for the Baidu map SDK's com.baidu.mapapi.TransitOverlay: a plain stand-in that draws a
// transit plan: walking legs as thin grey lines, rides as thick blue lines, round markers at the
// start (green), where to get on and off, and the end (red).
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class TransitOverlay extends ItemizedOverlay<OverlayItem> {

	private final float density;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private final List<List<GeoPoint>> walks = new ArrayList<List<GeoPoint>>();
	private final List<List<GeoPoint>> rides = new ArrayList<List<GeoPoint>>();
	private final Paint walkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ridePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TransitOverlay(Activity activity, MapView mapView) {
		super(null);
		density = activity.getResources().getDisplayMetrics().density;
		walkPaint.setStyle(Paint.Style.STROKE);
		walkPaint.setStrokeWidth(2 * density);
		walkPaint.setColor(Color.GRAY);
		ridePaint.setStyle(Paint.Style.STROKE);
		ridePaint.setStrokeWidth(5 * density);
		ridePaint.setStrokeJoin(Paint.Join.ROUND);
		ridePaint.setColor(Color.argb(0xC0, 0x1E, 0x88, 0xE5));
	}

	public void setData(MKTransitRoutePlan plan) {
		items.clear();
		walks.clear();
		rides.clear();
		if (plan != null) {
			addItem(plan.start, "start", RouteOverlay.dot(RouteOverlay.START_COLOR, 12, density));
			for (int i = 0; i < plan.getNumRoute(); i++) {
				List<GeoPoint> walk = new ArrayList<GeoPoint>();
				RouteOverlay.addLine(walk, plan.getRoute(i));
				walks.add(walk);
			}
			for (int i = 0; i < plan.getNumLines(); i++) {
				MKLine ride = plan.getLine(i);
				Drawable stop = RouteOverlay.dot(RouteOverlay.STEP_COLOR, 7, density);
				if (ride.getGetOnStop() != null) {
					addItem(ride.getGetOnStop().pt, ride.getGetOnStop().name, stop);
				}
				if (ride.getGetOffStop() != null) {
					addItem(ride.getGetOffStop().pt, ride.getGetOffStop().name, stop);
				}
				List<GeoPoint> points = new ArrayList<GeoPoint>(ride.points);
				if (points.isEmpty() && ride.getGetOnStop() != null && ride.getGetOffStop() != null) {
					points.add(ride.getGetOnStop().pt);
					points.add(ride.getGetOffStop().pt);
				}
				rides.add(points);
			}
			addItem(plan.end, "end", RouteOverlay.dot(RouteOverlay.END_COLOR, 12, density));
		}
		populate();
	}

	private void addItem(GeoPoint point, String title, Drawable marker) {
		if (point != null) {
			OverlayItem item = new OverlayItem(point, title, null);
			item.setMarker(marker);
			items.add(item);
		}
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			for (List<GeoPoint> walk : walks) {
				RouteOverlay.drawLine(canvas, mapView, walk, walkPaint);
			}
			for (List<GeoPoint> ride : rides) {
				RouteOverlay.drawLine(canvas, mapView, ride, ridePaint);
			}
		}
		super.draw(canvas, mapView, shadow);
	}
}
