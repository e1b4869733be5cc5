/*
 * Shows a list of SightAroundOverlayItem markers on a Baidu map and forwards taps to an
 * OnTapClickListener. The constructor gives each item its category marker before calling populate,
 * and the item list it receives stays the backing data for createItem, size, the tap handlers and
 * setFocus.
 */
package com.vallalia.sight.utils.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import java.util.List;

public class SightAroundOverlays extends ItemizedOverlay<SightAroundOverlayItem> {

	private final List<SightAroundOverlayItem> overlayItems;
	private final OnTapClickListener listener;
	private final Drawable marker;

	public SightAroundOverlays(Drawable marker,
			List<SightAroundOverlayItem> overlayItems,
			OnTapClickListener listener) {
		super(marker);
		this.marker = marker;
		this.overlayItems = overlayItems;
		// A null list is tolerated here and in size/createItem, giving an empty overlay; each
		// marker is anchored bottom-centre so its tip marks the location.
		for (int i = 0; overlayItems != null && i < overlayItems.size(); i++) {
			Drawable m = overlayItems.get(i).getMarker();
			overlayItems.get(i).setMarker(m);
			boundCenterBottom(m);
		}
		// populate calls size and createItem, so overlayItems must already be assigned and each
		// marker prepared before this line.
		populate();
		this.listener = listener;
	}

	@Override
	protected SightAroundOverlayItem createItem(int pos) {
		return overlayItems == null ? null : overlayItems.get(pos);
	}

	@Override
	public int size() {
		return overlayItems == null ? 0 : overlayItems.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		// The shared default marker is re-anchored on every draw so items without their own marker
		// also sit bottom-centre.
		boundCenterBottom(marker);
		super.draw(canvas, mapView, shadow);
	}

	public List<SightAroundOverlayItem> getOverlayItems() {
		return overlayItems;
	}

	@Override
	protected boolean onTap(int pos) {
		setFocus(overlayItems.get(pos));
		if (listener != null) {
			listener.onTapClick(pos, overlayItems.get(pos));
		}
		// Returning true marks the tap as handled after the item gains focus and the listener
		// hears the index and item.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (listener != null) listener.onTapClick(p, mapView);
		// The listener gets the raw map point first, then the base class runs its own item
		// hit-testing.
		return super.onTap(p, mapView);
	}

	/**
	 * Focuses the item at pos and notifies the listener exactly as a tap on that item would.
	 */
	public void setFocus(int pos) {
		setFocus(overlayItems.get(pos));
		if (listener != null) {
			listener.onTapClick(pos, overlayItems.get(pos));
		}
	}
}
