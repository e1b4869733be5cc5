/*
 * Caches one city row's text and image views, found once when the row is inflated and reused when
 * it is recycled.
 */
package com.vallalia.dangdi.Adapter;

import android.widget.TextView;

import com.vallalia.dangdi.widget.HImageView;

class CityViewHolder {
		TextView cityname_tv;
		TextView good_tv;
		TextView person_tv;
		HImageView image;
		final CityAdapter adapter;
		CityViewHolder(CityAdapter cityAdapter){
			adapter = cityAdapter;
		}
	}
