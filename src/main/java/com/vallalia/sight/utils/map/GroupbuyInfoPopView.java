/*
 * Builds a tappable popup for a point item from the same layout as the nearby-place popup. The
 * distance line is always hidden. Taps on the name, icon or container go through debouncing to
 * onClick, which reports the item last set. setData shows the shortened title and re-adds the
 * layout with a bottom margin tied to the item's marker height.
 */
package com.vallalia.sight.utils.map;

import com.vallalia.sight.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.OverlayItem;
import com.vallalia.sight.listener.DebouncedClickListener;

public class GroupbuyInfoPopView extends LinearLayout implements View.OnClickListener {

	private final TextView tvName;
	private final LinearLayout.LayoutParams lps;
	private final View view;
	private final ImageView btnRoute;
	private OverlayItem overlayItem;
	private final OnPopViewClickListener listener;

	public GroupbuyInfoPopView(Context context, OnPopViewClickListener listener) {
		super(context);
		this.listener = listener;
		view = LayoutInflater.from(context).inflate(
				R.layout.hotel_around_popview, null);

		lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvName = (TextView) view.findViewById(android.R.id.text1);
		// The layout must contain this view, since it is hidden without a null check.
		View tvDistance = view.findViewById(android.R.id.text2);
		tvDistance.setVisibility(View.GONE);
		btnRoute = (ImageView) view.findViewById(android.R.id.icon);

		if (btnRoute != null) {
			btnRoute.setOnClickListener(new DebouncedClickListener(this));
		}
		if (tvName != null) {
			tvName.setOnClickListener(new DebouncedClickListener(this));
		}
		
		setOnClickListener(new DebouncedClickListener(this));

		addView(view, lps);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Reports null if no item has been set yet.
			listener.onPopViewClick(overlayItem);
		}
	}

	public void setData(OverlayItem item) {
		this.overlayItem = item;
		// Titles over 12 characters keep their first 12 plus an ellipsis; a 20-character title
		// shows as 13.
		String tvNameText = item.getTitle().length() <= 12 ? 
				item.getTitle()
				: item.getTitle().substring(0, 12) + "…";
		tvName.setText(tvNameText);
		// Re-adding the layout applies the new margin: the state-0 marker's intrinsic height minus
		// 7, for example 48 becomes 41.
		removeAllViews();
		lps.setMargins(0, 0, 0, item.getMarker(0).getIntrinsicHeight() - 7);
		addView(view, lps);
		setVisibility(VISIBLE);
		invalidate();
	}
}
