/*
 * Draws hotel markers on a map view and passes taps to a listener. The constructor and both add
 * methods append items to an internal list and then call populate(), after which the base overlay
 * reads entries through createItem and size. The shared marker drawable is made fully transparent,
 * so the visible pins are the bitmaps that draw() paints itself: each item's own image, with a
 * cheap badge when flagged, plus the title text in the snippet's color. A tap on an item sets
 * focus and reports its index and item; any tap on the map reports the point and map view.
 */
package com.vallalia.sight.utils.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class HotelOverlays extends ItemizedOverlay<HotelOverlayItem> {

	/**
	 * Reused for every bitmap and label in draw; alpha, color, size and bold flag are set again
	 * for each item so one item's settings do not carry to the next.
	 */
	private final TextPaint paint;

	/**
	 * Backing list for createItem and size; its order defines the indexes used by onTap and
	 * setFocus.
	 */
	private final List<HotelOverlayItem> overlayItems = new ArrayList<HotelOverlayItem>();
	private final Drawable marker;
	private final Resources resurces;
	private final OnTapClickListener listener;

	public HotelOverlays(Drawable marker, List<HotelOverlayItem> items,
			OnTapClickListener listener) {
		super(marker);
		this.resurces = QunarApp.getContext().getResources();
		this.paint = new TextPaint();
		this.marker = marker;
		// Alpha 0 hides the marker that the base class draws, so only the bitmaps painted in
		// draw() are seen.
		this.marker.setAlpha(0);
		this.listener = listener;
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		overlayItems.clear();
		// A null list leaves the overlay empty; populate() still runs.
		for (int i = 0; items != null && i < items.size(); i++) {
			boundCenterBottom(marker);
			overlayItems.add(items.get(i));
		}
		populate();
	}

	public void addOverlayItem(HotelOverlayItem overlay) {
		if (overlay == null) {
			return;
		}
		overlayItems.add(overlay);
		boundCenterBottom(marker);
		populate();
	}

	public void addOverlayItem(List<HotelOverlayItem> overlays) {
		for (int i = 0; overlays != null && i < overlays.size(); i++) {
			boundCenterBottom(marker);
			overlayItems.add(overlays.get(i));
		}
		populate();
	}

	@Override
	protected HotelOverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		boundCenterBottom(marker);
		super.draw(canvas, mapView, shadow);
		Projection projection = mapView.getProjection();
		Bitmap currentBitmap;

		int len = overlayItems.size();
		// Walks from last to first, so items earlier in the list are painted over later ones.
		for (int i = len - 1; i >= 0; i--) {
			HotelOverlayItem overlayItem = overlayItems.get(i);
			Point clickedPoint = projection.toPixels(overlayItem.getPoint(),
					null);
			if (overlayItem.isCheap) {
				currentBitmap = BitmapHelper.bitmapAdder(
						overlayItems.get(i).resId, R.drawable.marker_cheap,
						3.0f);
			} else {
				currentBitmap = BitmapFactory.decodeResource(resurces,
						overlayItems.get(i).resId);
			}
			if(!overlayItem.hotel.isNew){
				paint.setAlpha(200);//控制透明度
			}
			// Centers the bitmap horizontally and puts 78% of its height above the point, e.g. a
			// 100 px tall bitmap at y=500 starts at y=422.
			canvas.drawBitmap(currentBitmap, clickedPoint.x
					- (currentBitmap.getWidth() / 2),
					clickedPoint.y - (currentBitmap.getHeight() * 0.78f),
					 paint);
			paint.setAlpha(255);
			// The snippet must hold the label color as a decimal integer string, otherwise
			// parseInt throws NumberFormatException.
			paint.setColor(Integer.parseInt(overlayItem.getSnippet()));
			// The "暂无报价" title gets a smaller, non-bold 14dp font; every other title is 16dp and
			// bold.
			if (overlayItem.getTitle().equals("暂无报价")) {
				paint.setTextSize(BitmapHelper.dip2px(QunarApp.getContext(), 14));
				paint.setFakeBoldText(false);
			} else {
				paint.setTextSize(BitmapHelper.dip2px(QunarApp.getContext(), 16));
				paint.setFakeBoldText(true);
			}
			// Baseline sits half the bitmap height above the point, moved down by three quarters
			// of the measured width of "x" at the current text size.
			canvas.drawText(
					overlayItem.getTitle(),
					clickedPoint.x,
					clickedPoint.y
							- (currentBitmap.getHeight() * 0.5F)
							+ (paint.measureText("x") * 0.75F),
					paint);
			boundCenterBottom(marker);
		}
	}

	@Override
	protected boolean onTap(int index) {
		setFocus(overlayItems.get(index));
		if (listener != null) {
			listener.onTapClick(index, overlayItems.get(index));
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {//监听地图点击事件
		if (listener != null) {
			listener.onTapClick(p, mapView);
		}
		return super.onTap(p, mapView);
	}

	/**
	 * Selects an item from code and notifies the listener the same way a tap does; an out-of-range
	 * index throws.
	 */
	public void setFocus(int index) {
		setFocus(overlayItems.get(index));
		if (listener != null) {
			listener.onTapClick(index, overlayItems.get(index));
		}
	}

	@Override
	public int size() {
		return overlayItems.size();
	}
	
}
