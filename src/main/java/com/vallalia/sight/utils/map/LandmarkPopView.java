/*
 * Pop-up bubble shown above a map marker. The constructor inflates the layout once. setData fills
 * it either for a hotel item (name, grade text, score, route button) or for any other item (fixed
 * destination label plus the item title), sets the bottom margin so the bubble clears the pin, and
 * re-attaches the view. A click on the bubble or on any of its children sends the item from the
 * last setData call to the listener, or null if setData was never called.
 */
package com.vallalia.sight.utils.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.OverlayItem;
import com.vallalia.dangdi.R;

public class LandmarkPopView extends LinearLayout implements View.OnClickListener {//目的地
	private final View view;// 视图内容
	private OverlayItem overlay;//百度地图中用于标注的一个基本类，用于承载位置、文本描述和一个图片的对象，可以被添加到MapView 以及 ItemizedOverlay 中。
	private final LayoutParams lps;
	private final TextView tvHotelName;
	private final TextView tvHotelDc;
	private final TextView tvHotelScore;
	private final ImageView button;
	private final OnPopViewClickListener listener;//点击事件监听

	public LandmarkPopView(Context context, OnPopViewClickListener listener) {
		super(context);
		this.listener = listener;
		view = LayoutInflater.from(context).inflate(
				R.layout.qmap_landmark_pop_layout, null);//加载XML布局文件
		lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvHotelName = (TextView) view.findViewById(R.id.tvHotelName);
		tvHotelDc = (TextView) view.findViewById(R.id.tvHotelDc);
		tvHotelScore = (TextView) view.findViewById(R.id.tvHotelScore);
		button = (ImageView) view.findViewById(R.id.btnRoute);
		addView(view, lps);
		view.setOnClickListener(this);
		setOnClickListener(this);
		tvHotelName.setOnClickListener(this);
		tvHotelDc.setOnClickListener(this);
		tvHotelScore.setOnClickListener(this);
		button.setOnClickListener(this);
		// The bubble's drawable state, such as pressed, follows its children.
		setAddStatesFromChildren(true);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onPopViewClick(overlay);

		}
	}

	public void setData(OverlayItem overlay) {
		this.overlay = overlay;
		// The same view is removed here and added back at the end so the new margins in lps take
		// effect.
		removeAllViews();

		if (overlay instanceof HotelOverlayItem) {//HotelOverlayItem.java继承于OverlayItem.java
			HotelOverlayItem item = (HotelOverlayItem) overlay;

			// Names shorter than 12 characters are kept; any longer name, including one of exactly
			// 12, becomes its first 12 characters plus "…".
			tvHotelName
					.setText(item.hotel.name.length() < 12 ? item.hotel.name
							: item.hotel.name.subSequence(0, 12) + "…");
			tvHotelDc.setText(item.hotel.dangciText);
			// "分" is appended even to an empty score, but that view is then hidden.
			tvHotelScore.setText(item.hotel.score + "分");
			tvHotelScore.setVisibility(TextUtils.isEmpty(item.hotel.score) ? View.GONE
					: View.VISIBLE);
			tvHotelDc.setVisibility(TextUtils.isEmpty(item.hotel.dangciText) ? View.GONE
					: View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			// Bottom margin is 65% of the item's marker height, e.g. a 40 px marker gives 26 px.
			lps.setMargins(0, 0,
					0,
					(int) ((item.getMarker().getIntrinsicHeight()) * 0.65F));// 根据Pin的大小调整气泡的位置

		} else {
			tvHotelName.setText("目的地");
			tvHotelDc.setText(overlay.getTitle());
			tvHotelDc.setVisibility(View.VISIBLE);
			tvHotelScore.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			// Non-hotel items use the height of a fixed pin drawable, 75% of it, e.g. 40 px gives
			// 30 px.
			margin = getContext().getResources().getDrawable(R.drawable.mk_icon_mark_single).getIntrinsicHeight();
			lps.setMargins(0, 0, 0, (int) ((margin) * 0.75f));// 根据Pin的大小调整气泡的位置

		}
		addView(view, lps);
		setVisibility(View.VISIBLE);
		this.invalidate();
	}

	private int margin = 16;

}
