/*
 * Builds a tappable popup for a nearby-place map item. It inflates one shared layout, then routes
 * taps on its name, distance and icon views and on the container to a single handler. That handler
 * reports the item last passed to setData to the listener. setData refreshes the texts and re-adds
 * the layout with a bottom margin taken from the item's marker height.
 */
package com.vallalia.sight.utils.map;

import com.vallalia.sight.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.listener.DebouncedClickListener;

public class AroundInfoPopView extends LinearLayout implements View.OnClickListener {

	private TextView tvName;
	private TextView tvDistance;
	private LinearLayout.LayoutParams lps;
	private View view;
	private ImageView btnRoute;
	private HotelAroundOverlayItem overlayItem;
	private OnPopViewClickListener listener;

	public AroundInfoPopView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Only this constructor sets a listener; with the other one, clicks still reach onClick but
	 * nothing is reported.
	 */
	public AroundInfoPopView(Context context, OnPopViewClickListener listener) {
		super(context);
		this.listener = listener;
		init(context);
	}

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.hotel_around_popview, null);

		lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		tvName = (TextView) view.findViewById(android.R.id.text1);
		tvDistance = (TextView) view.findViewById(android.R.id.text2);
		btnRoute = (ImageView) view.findViewById(android.R.id.icon);

		// Each child is null-checked before wiring, and every tap goes through a debouncing
		// wrapper into onClick.
		if (tvName != null) {
			tvName.setOnClickListener(new DebouncedClickListener(this));
		}
		if (tvDistance != null) {
			tvDistance.setOnClickListener(new DebouncedClickListener(this));
		}
		if (btnRoute != null) {
			btnRoute.setOnClickListener(new DebouncedClickListener(this));
		}

		setOnClickListener(new DebouncedClickListener(this));

		addView(view, lps);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Before the first setData call, the item reported here is null.
			listener.onPopViewClick(overlayItem);
		}
	}

	public void setData(HotelAroundOverlayItem item) {
		this.overlayItem = item;
		// Names longer than 12 characters keep their first 12 plus an ellipsis, so a 15-character
		// name shows as 13 characters.
		String tvNameText = item.aroundInfo.name.length() <= 12 ? 
				item.aroundInfo.name
				: item.aroundInfo.name.substring(0, 12) + "…";
		tvName.setText(tvNameText);
		tvDistance.setVisibility(!TextUtils.isEmpty(item.aroundInfo.distance) ? 
				View.VISIBLE : View.GONE);
		tvDistance.setText(item.aroundInfo.distance);

		// Removing and re-adding the layout applies the changed margin. For example, a 40-pixel
		// marker gives a margin of 33. getMarker returns null for a sight or null type, so the
		// item needs one of the other types.
		removeAllViews();
		lps.setMargins(0, 0, 0, item.getMarker().getIntrinsicHeight() - 7);
		addView(view, lps);
		setVisibility(VISIBLE);
		invalidate();
	}
}
