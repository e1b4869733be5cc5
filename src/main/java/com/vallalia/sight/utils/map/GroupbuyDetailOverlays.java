/*
 * Shows a caller-supplied list of points with one shared marker anchored at its bottom center. A
 * tap on an item focuses it and passes the index and item to the listener. Every map tap is also
 * forwarded with its GeoPoint, then handled by the base overlay. setFocus(int) lets code select an
 * item the same way a tap does.
 */
package com.vallalia.sight.utils.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class GroupbuyDetailOverlays extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> overlayItems;
	private final Drawable marker;
	private OnTapClickListener listener = null;

	public GroupbuyDetailOverlays(Drawable marker, ArrayList<OverlayItem> overlays,
			OnTapClickListener listener) {
		super(marker);
		this.overlayItems = overlays;
		this.listener = listener;
		this.marker = marker;

		// Runs after the list is stored, since createItem and size read it.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView,
			boolean shadow) {
		// Re-anchors the shared marker's bounds at bottom center before each draw.
		boundCenterBottom(marker);
		super.draw(canvas, mapView, shadow);
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(overlayItems.get(i));
		if (listener != null) {
			listener.onTapClick(i, overlayItems.get(i));
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		if (listener != null) {
			listener.onTapClick(geoPoint, mapView);
		}
		// The listener hears every map tap first, whether or not the base overlay then finds an
		// item.
		return super.onTap(geoPoint, mapView);
	}

	public void setFocus(int pos) {
		setFocus(overlayItems.get(pos));
		if (listener != null) {
			listener.onTapClick(pos, overlayItems.get(pos));
		}
	}

	@Override
	public int size() {
		// A null list counts as empty, so populate creates no items.
		return overlayItems == null ? 0 : overlayItems.size();
	}

	public static interface OnTapClickListener {
		void onTapClick(int index, OverlayItem overlayItem);
		void onTapClick(GeoPoint geoPoint, MapView mapView);

	}
}
