// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapView: a plain stand-in, not the Baidu map
// renderer. It draws no tiles: a plain background under its overlays (drawn in list order), a
// linear projection of its centre and zoom, drag to pan, and taps offered to the overlays topmost
// first. Child views with MapView.LayoutParams are laid out at their GeoPoint.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	private static final int BACKGROUND = Color.rgb(0xEE, 0xEB, 0xE2);

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private int zoom = 12;
	private int pendingLatSpanE6 = -1;
	private int pendingLonSpanE6 = -1;

	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setDrawOverlayWhenZooming(boolean draw) {
		// Zoom changes are instant here, with no zoom animation, so overlays are always drawn.
	}

	/** Pixels per microdegree at the current zoom: 256 density-scaled pixels cover the world at zoom 0. */
	double pixelsPerE6() {
		return 256.0 * getResources().getDisplayMetrics().density * (1 << zoom) / 360.0 / 1E6;
	}

	void moveTo(GeoPoint newCenter, int newZoom) {
		center = newCenter;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		requestLayout();
		invalidate();
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() == 0 || getHeight() == 0) {
			// Not laid out yet: the span is fitted once the size is known.
			pendingLatSpanE6 = latSpanE6;
			pendingLonSpanE6 = lonSpanE6;
			return;
		}
		int z = MAX_ZOOM;
		while (z > MIN_ZOOM) {
			double scale = 256.0 * getResources().getDisplayMetrics().density * (1 << z) / 360.0 / 1E6;
			if (lonSpanE6 * scale <= getWidth() && latSpanE6 * scale <= getHeight()) {
				break;
			}
			z--;
		}
		moveTo(center, z);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingLatSpanE6 >= 0 && w > 0 && h > 0) {
			int lat = pendingLatSpanE6;
			int lon = pendingLonSpanE6;
			pendingLatSpanE6 = pendingLonSpanE6 = -1;
			zoomToSpan(lat, lon);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			projection.toPixels(lp.point != null ? lp.point : center, p);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = p.x;
			int top = p.y;
			switch (lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				left -= w / 2;
				break;
			case Gravity.RIGHT:
				left -= w;
				break;
			}
			switch (lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				top -= h / 2;
				break;
			case Gravity.BOTTOM:
				top -= h;
				break;
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay != null) {
				overlay.draw(canvas, this, false);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Only one-finger input is handled here: a drag pans the map and a tap is offered to the
	 * overlays. Pinch and double-tap zoom, which the Baidu map view offers, do nothing in this
	 * stub, and the map only zooms through MapController.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				double scale = pixelsPerE6();
				int lon = (int) Math.round(center.getLongitudeE6() - (event.getX() - lastX) / scale);
				int lat = (int) Math.round(center.getLatitudeE6() + (event.getY() - lastY) / scale);
				lastX = event.getX();
				lastY = event.getY();
				moveTo(new GeoPoint(lat, lon), zoom);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(projection.fromPixels((int) event.getX(), (int) event.getY()));
				performClick();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void tap(GeoPoint p) {
		List<Overlay> copy = new ArrayList<Overlay>(overlays);
		for (int i = copy.size() - 1; i >= 0; i--) {
			Overlay overlay = copy.get(i);
			if (overlay != null && overlay.onTap(p, this)) {
				break;
			}
		}
		invalidate();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		/** Where the child is anchored; null anchors it at the map centre. */
		public GeoPoint point;
		/** Gravity of the child around its point, e.g. 81 (BOTTOM | CENTER_HORIZONTAL). */
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}

		LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			alignment = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
	}
}
