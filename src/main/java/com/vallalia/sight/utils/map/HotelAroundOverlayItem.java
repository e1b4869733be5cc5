/*
 * Map item for a place near a hotel. The place's name becomes the title and its distance the
 * snippet. The item stores its category, and getMarker turns that category into a bounded icon
 * that the overlay applies to each item.
 */
package com.vallalia.sight.utils.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.R;
import com.vallalia.sight.model.response.hotel.HotelDetailResult;

public class HotelAroundOverlayItem extends OverlayItem {

	public GeoPoint geoPoint;
	public HotelDetailResult.AroundInfo aroundInfo;
	public BaseRouteActivity.AroundType type;

	private HotelAroundOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public HotelAroundOverlayItem(HotelDetailResult.AroundInfo aroundInfo,
			GeoPoint point, BaseRouteActivity.AroundType type) {
		// The caller must pass non-null place info, because its name and distance are read here.
		super(point, aroundInfo.name, aroundInfo.distance);
		this.geoPoint = point;
		this.aroundInfo = aroundInfo;
		this.type = type;
	}

	public Drawable getMarker() {
		Drawable marker = null;

		// AROUND_SIGHT has no case, so it returns null, as does a null type. Callers then keep the
		// overlay's default marker.
		if (type != null) {
			switch (type) {
			case AROUND_HOTEL:
				marker = QunarApp.getContext().getResources().getDrawable(R.drawable.around_hotel);
				break;
			case AROUND_ENT:
				marker = QunarApp.getContext().getResources().getDrawable(R.drawable.around_ent);
				break;
			case AROUND_PARK:
				marker = QunarApp.getContext().getResources().getDrawable(R.drawable.around_park);
				break;
			case AROUND_REST:
				marker = QunarApp.getContext().getResources().getDrawable(R.drawable.around_rest);
				break;
			case AROUND_TRAFFIC:
				marker = QunarApp.getContext().getResources().getDrawable(R.drawable.around_traffic);
				break;
			}

			// Bounds start at the origin with the intrinsic size; the overlay re-anchors them at
			// bottom center.
			if (marker != null) {
				// 为marker定义位置和边界
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());
			}
		}

		return marker;
	}
}
