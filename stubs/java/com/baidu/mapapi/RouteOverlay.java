// Stand-in for the Baidu map SDK's com.baidu.mapapi.RouteOverlay: a plain stand-in that draws a
// driving or walking route as a line with round markers at its start (green), its steps and its
// end (red).
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {

	static final int START_COLOR = Color.rgb(0x2E, 0x9D, 0x3E);
	static final int END_COLOR = Color.rgb(0xD9, 0x30, 0x25);
	static final int STEP_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

	private final float density;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private final List<GeoPoint> line = new ArrayList<GeoPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null);
		density = activity.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * density);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(Color.argb(0xC0, 0x1E, 0x88, 0xE5));
	}

	public void setData(MKRoute route) {
		items.clear();
		line.clear();
		if (route != null) {
			addItem(route.getStart(), "start", dot(START_COLOR, 12, density));
			for (int i = 0; i < route.getNumSteps(); i++) {
				MKStep step = route.getStep(i);
				addItem(step.getPoint(), step.getContent(), dot(STEP_COLOR, 6, density));
			}
			addItem(route.getEnd(), "end", dot(END_COLOR, 12, density));
			addLine(line, route);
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

	/** The route's own line points, or else its start, steps and end in order. */
	static void addLine(List<GeoPoint> out, MKRoute route) {
		if (!route.points.isEmpty()) {
			out.addAll(route.points);
			return;
		}
		if (route.getStart() != null) {
			out.add(route.getStart());
		}
		for (MKStep step : route.steps) {
			if (step.getPoint() != null) {
				out.add(step.getPoint());
			}
		}
		if (route.getEnd() != null) {
			out.add(route.getEnd());
		}
	}

	/** A round marker of the given radius in dp, centred on its point. */
	static Drawable dot(int color, int radiusDp, float density) {
		int r = Math.round(radiusDp * density);
		ShapeDrawable d = new ShapeDrawable(new OvalShape());
		d.getPaint().setColor(color);
		d.setIntrinsicWidth(2 * r);
		d.setIntrinsicHeight(2 * r);
		d.setBounds(-r, -r, r, r);
		return d;
	}

	static void drawLine(Canvas canvas, MapView mapView, List<GeoPoint> points, Paint paint) {
		if (points.size() < 2) {
			return;
		}
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < points.size(); i++) {
			mapView.getProjection().toPixels(points.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(path, paint);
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
			drawLine(canvas, mapView, line, paint);
		}
		super.draw(canvas, mapView, shadow);
	}
}
