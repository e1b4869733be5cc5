/*
 * Bubble for a nearby-sight marker, showing the name, the distance and a route icon. init inflates
 * the layout once and attaches debounced click handlers to the bubble and to each child view the
 * layout provides. Any click sends the item from the last setData call to the listener. setData
 * fills in the text, then re-attaches the view with a bottom margin based on the marker's height.
 */
package com.vallalia.sight.utils.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;

public class SightAroundInfoPopView extends LinearLayout implements View.OnClickListener {
	private View view;
	private SightAroundOverlayItem overlayItem;
	private LayoutParams lps;
	private TextView tvName;
	private TextView tvDistance;
	private ImageView btnRoute;
	private OnPopViewClickListener listener;

	/**
	 * No listener is set by this constructor, and none can be set later, so clicks do nothing.
	 */
	public SightAroundInfoPopView(Context context) {
		super(context);
		init(context);
	}

	public SightAroundInfoPopView(Context context,
			OnPopViewClickListener listener) {
		super(context);
		this.listener = listener;
		init(context);
	}

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.qmap_sight_around_info_pop_layout, null);
		lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvName = (TextView) view.findViewById(android.R.id.text1);
		tvDistance = (TextView) view.findViewById(android.R.id.text2);
		btnRoute = (ImageView) view.findViewById(android.R.id.icon);
		// Child views missing from the layout get no click handler.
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
			listener.onPopViewClick(overlayItem);

		}
	}

	public void setData(SightAroundOverlayItem overlayItem) {
		this.overlayItem = overlayItem;
		// Names of up to 12 characters are kept; longer ones become their first 12 characters plus
		// "…".
		tvName.setText(overlayItem.aroundInfo.name.length() <= 12 ? overlayItem.aroundInfo.name
				: overlayItem.aroundInfo.name.substring(0, 12) + "…");
		tvDistance.setVisibility(TextUtils
				.isEmpty(overlayItem.aroundInfo.distance) ? View.GONE
				: View.VISIBLE);
		tvDistance.setText(overlayItem.aroundInfo.distance);
		
		removeAllViews();
		// Margin is the marker height minus 7 px, e.g. a 50 px marker gives 43 px; re-adding the
		// view applies it.
		lps.setMargins(0, 0, 0, (overlayItem.getMarker().getIntrinsicHeight()-7));// 根据Pin的大小调整气泡的位置
		addView(view, lps);
		setVisibility(View.VISIBLE);
		this.invalidate();
	}
}
