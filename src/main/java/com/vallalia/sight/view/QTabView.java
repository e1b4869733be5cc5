/*
 * Builds a tab strip: for each data item it adds a button to llTabButton and a hidden text view to
 * llContent at the same index, then selects the first tab. Tapping a button resets every button to
 * the normal style, shows only the content at the tapped index and gives the tapped button the
 * selected style. Style fields are read while building, so the seven-argument setData sets them
 * first, and they stay in effect for later one-argument calls.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

import java.util.ArrayList;

public class QTabView extends LinearLayout {
	@From(R.id.llTabButton)
	LinearLayout llTabButton;

	@From(R.id.llContent)
	LinearLayout llContent;

	public QTabView(Context context) {
		super(context);
		init();
	}

	public QTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tabview_layout, this);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Injector.inject(this, root, false);
	}

	/**
	 * true gives the enabled, normal look; false disables the button and gives it the selected
	 * look, so the current tab no longer reacts to clicks. Colours are resource ids read as text
	 * and then parsed.
	 */
	public void setButtonStyle(View v, boolean setEnabled) {
		if (setEnabled) {
			v.setEnabled(true);
			((Button) v).setTextColor(Color.parseColor(getResources().getString(normalfontColor)));
			v.setBackgroundResource(normalId);

		} else {
			v.setEnabled(false);
			((Button) v).setTextColor(Color.parseColor(getResources().getString(setlectfontColor)));
			v.setBackgroundResource(disableId);
		}
	}

	private ArrayList<QTabViewData> datas = null;
	private int normalId = R.drawable.bg_tab_button_normal;
	private int disableId = R.drawable.bg_tab_button_pressed;
	private int fontSize = 14;
	private int setlectfontColor = R.color.white;
	private int normalfontColor = R.color.black1;
	/**
	 * -1 means leave the strip's background unchanged.
	 */
	private int llTabBtnBackground = -1;

	public void setData(ArrayList<QTabViewData> data) {
		this.datas = data;
		// Both containers are cleared together so child j of each always belongs to the same item;
		// a null list leaves them both empty.
		llTabButton.removeAllViews();
		llContent.removeAllViews();
		if (data != null) {
			if (llTabBtnBackground != -1) {
				llTabButton.setBackgroundResource(llTabBtnBackground);
			}
			for (int i = 0; i < data.size(); i++) {
				Button button = new Button(getContext());
				button.setBackgroundResource(normalId);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
				button.setText(data.get(i).title);
				button.setTextColor(Color.parseColor(getResources().getString(normalfontColor)));
				TextView textview = new TextView(getContext());
				textview.setText(data.get(i).content);
				textview.setVisibility(View.GONE);
				button.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Relies on that index pairing: the content view is looked up by the
						// button's position in the strip.
						for (int j = 0; j < llTabButton.getChildCount(); j++) {
							setButtonStyle(llTabButton.getChildAt(j), true);
							if (llTabButton.getChildAt(j) == v) {
								llContent.getChildAt(j).setVisibility(View.VISIBLE);
							} else {
								llContent.getChildAt(j).setVisibility(View.GONE);
							}
						}
						setButtonStyle(v, false);
					}
				}));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Each button gets the same weight, so none is favoured when the strip divides its
				// space.
				layoutParams.weight = 1;
				llTabButton.addView(button, layoutParams);
				llContent.addView(textview);
			}
			// With an empty list neither child exists, so nothing is selected.
			if (llTabButton.getChildCount() > 0) {
				setButtonStyle(llTabButton.getChildAt(0), false);
			}
			if (llContent.getChildCount() > 0) {
				llContent.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}
	}

	public void setData(ArrayList<QTabViewData> data, int normalId, int disableId, int fontSize, int normalfontColor, int setlectfontColor, int llTabBtnBackground) {
		this.normalId = normalId;
		this.disableId = disableId;
		this.fontSize = fontSize;
		this.setlectfontColor = setlectfontColor;
		this.normalfontColor = normalfontColor;
		this.llTabBtnBackground = llTabBtnBackground;
		setData(data);
	}

	public static class QTabViewData {
		public String title;
		public String content;
	}
}
