// Stand-in for the Baidu map SDK's com.baidu.mapapi.ItemizedOverlay: a plain stand-in, a layer of
// marker items. populate() reads the items through size() and createItem(); each is drawn with its
// own marker or the default one, anchored by the marker's bounds at the item's point; a tap on a
// marker goes to onTap(int).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so that the bottom centre of the drawable sits on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		if (marker != null) {
			int w = marker.getIntrinsicWidth();
			int h = marker.getIntrinsicHeight();
			marker.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
		if (focus != null && !items.contains(focus)) {
			focus = null;
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return null;
		}
		int[] box = bounds();
		return new GeoPoint((box[0] + box[1]) / 2, (box[2] + box[3]) / 2);
	}

	public int getLatSpanE6() {
		if (items.isEmpty()) {
			return 0;
		}
		int[] box = bounds();
		return box[1] - box[0];
	}

	public int getLonSpanE6() {
		if (items.isEmpty()) {
			return 0;
		}
		int[] box = bounds();
		return box[3] - box[2];
	}

	/** min lat, max lat, min lon, max lon of the populated items. */
	private int[] bounds() {
		int[] box = { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (Item item : items) {
			GeoPoint p = item == null ? null : item.getPoint();
			if (p == null) {
				continue;
			}
			box[0] = Math.min(box[0], p.getLatitudeE6());
			box[1] = Math.max(box[1], p.getLatitudeE6());
			box[2] = Math.min(box[2], p.getLongitudeE6());
			box[3] = Math.max(box[3], p.getLongitudeE6());
		}
		if (box[0] > box[1]) {
			return new int[4];
		}
		return box;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point p = new Point();
		// The focused item is drawn last, so it stays on top.
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item != null && item != focus) {
				drawItem(canvas, projection, item, p);
			}
		}
		if (focus != null) {
			drawItem(canvas, projection, focus, p);
		}
	}

	private void drawItem(Canvas canvas, Projection projection, Item item, Point p) {
		Drawable marker = markerOf(item);
		if (marker == null || item.getPoint() == null) {
			return;
		}
		projection.toPixels(item.getPoint(), p);
		canvas.save();
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Offers the tap to the topmost item whose marker covers it (the focused one is on top). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		if (focus != null && hits(focus, tap, mapView)) {
			return onTap(items.indexOf(focus));
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) != null && hits(items.get(i), tap, mapView)) {
				return onTap(i);
			}
		}
		return false;
	}

	private boolean hits(Item item, Point tap, MapView mapView) {
		Drawable marker = markerOf(item);
		if (marker == null || item.getPoint() == null) {
			return false;
		}
		Point at = mapView.getProjection().toPixels(item.getPoint(), null);
		Rect hit = new Rect(marker.getBounds());
		hit.offset(at.x, at.y);
		return hit.contains(tap.x, tap.y);
	}
}
