/*
 * Shows places near a hotel, each with an icon chosen by its category. Items without an icon use
 * the shared marker. Item taps focus the item and pass the index and item to the listener. Plain
 * map taps are reported with their GeoPoint and then passed to the base overlay. The same list is
 * exposed to callers, who can read items by index.
 */
package com.vallalia.sight.utils.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import java.util.List;

public class HotelAroundOverlays extends ItemizedOverlay<HotelAroundOverlayItem> {

	private final List<HotelAroundOverlayItem> overlayItems;
	private final Drawable marker;
	private final OnTapClickListener listener;

	public HotelAroundOverlays(Drawable marker, List<HotelAroundOverlayItem> overlays,
			OnTapClickListener listener) {
		super(marker);
		this.marker = marker;
		this.overlayItems = overlays;
		// Each item gets its category icon before populate, anchored at bottom center. Null icons
		// are skipped, so those items fall back to the shared marker.
		if (overlayItems != null) {
			Drawable overlaymarker = null;
			for (int i = 0; i < overlayItems.size(); i++) {
				overlaymarker = overlayItems.get(i).getMarker();
				overlayItems.get(i).setMarker(overlaymarker);
				if (overlaymarker != null) {
					boundCenterBottom(overlaymarker);
				}
			}
		}
		// Called after the items and their markers are set. The listener is not read during this
		// step, so assigning it afterward is fine.
		populate();
		this.listener = listener;
	}

	@Override
	protected HotelAroundOverlayItem createItem(int i) {
		// Guards a null list; size reports 0 then, so createItem is not expected to be called.
		return overlayItems == null ? null : overlayItems.get(i);
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView,
			boolean shadow) {
		boundCenterBottom(marker);
		super.draw(canvas, mapView, shadow);
	}
	
	public List<HotelAroundOverlayItem> getOverlayItems(){
		// Returns the list this overlay draws from, so changes to it reach the overlay only after
		// another populate.
		return overlayItems;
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
		return super.onTap(geoPoint, mapView);
	}

	public void setFocus(int pos) {
		// Same effect as tapping item pos, which must be a valid index into the list.
		setFocus(overlayItems.get(pos));
		if (listener != null) {
			listener.onTapClick(pos, overlayItems.get(pos));
		}
	}

	@Override
	public int size() {
		return overlayItems == null ? 0 : overlayItems.size();
	}

	public static interface OnTapClickListener {
		void onTapClick(int index, HotelAroundOverlayItem overlayItem);
		void onTapClick(GeoPoint geoPoint, MapView mapView);
	}
}
