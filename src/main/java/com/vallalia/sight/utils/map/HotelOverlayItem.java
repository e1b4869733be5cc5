/*
 * Map marker for a hotel in a list. Its title is the currency sign and formatted price, replaced
 * by status text when the hotel is full or has no quote. The marker drawable depends on status,
 * price and last-minute flag. The snippet carries a text color as a decimal string.
 */
package com.vallalia.sight.utils.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.R;
import com.vallalia.sight.model.response.hotel.HotelListItem;
import com.vallalia.sight.utils.BusinessUtils;

public class HotelOverlayItem extends OverlayItem {

	public boolean isCheap = false;
	public HotelListItem hotel;
	public int resId;

	private HotelOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public HotelOverlayItem(HotelListItem hotel, GeoPoint point) {
		super(point, hotel.currencySign + BusinessUtils.formatDouble2String(hotel.price)
				, String.valueOf(-1));
		this.hotel = hotel;

		// Status 1 or 2, or a price of 0, selects the no-price marker. Otherwise a last-minute
		// hotel gets its own marker and the rest get the price marker.
		if (hotel.status != 1 && hotel.status != 2 && hotel.price != 0) {
			if (hotel.lastMin) {
				resId = R.drawable.hotel_marker_lastmin;
			} else {
				resId = R.drawable.hotel_marker_price;
			}
		} else {
			resId = R.drawable.hotel_marker_noprice;
		}
	}

	/** <p>满房需求：状态为2时，提示“满房”</p><br/>
	 * <p>无价需求：状态为1或者价格为0时，提示“暂无报价”</p><br/>
	 * <p>日常价需求：以上两种情况均不包括，即为日常价需求</p>
	 */
	@Override
	public String getTitle() {
		// Status 2 is checked first, so a full hotel with price 0 still shows the full-room text.
		if (hotel.status == 2) {
			return "满房";
		} else if (hotel.status == 1 || hotel.price == 0) {
			return "暂无报价";
		}
		return super.getTitle();
	}

	@Override
	public String getSnippet() {
		// Any nonzero status gives black. Status 0 gives white only for a positive price: for
		// example, price 350 gives white and price 0 gives black.
		if (hotel.status != 0 ) {
			return String.valueOf(Color.BLACK);
		}
		return hotel.price <= 0 ?
				String.valueOf(Color.BLACK)
				: String.valueOf(Color.WHITE);
	}

	public Drawable getMarker() {
		Drawable marker = null;
		// resId is 0 only when the private constructor was used; the price marker is the fallback
		// then.
		if (resId != 0) {
			marker = QunarApp.getContext().getResources().getDrawable(resId);
		} else {
			marker = QunarApp.getContext().getResources().getDrawable(R.drawable.hotel_marker_price);
		}
		// 为marker定义位置和边界
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		return marker;
	}
}
