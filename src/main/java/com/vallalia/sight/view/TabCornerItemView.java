/*
 * One tab's view: it inflates a horizontal or vertical item layout into itself, shows the tab
 * name, and on a change of selection switches the background, the text colour and the visibility
 * of a linked body view. The host sets its index, layout id and linked view after construction and
 * calls updateSelectState to select or deselect it.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;

public class TabCornerItemView extends LinearLayout {
	protected Context mContext;
	private View layout;
	private String nickName;
	private int index;
	private int layoutId;
	private LinearLayout llBackGroundCenter = null;
	private TextView tvTabName;

	// Item被选中的字体色
	private ColorStateList selectedTextColor = null;

	private final boolean isCheck = false;

	private ColorStateList normalTextColor = null;
	/**
	 * 根据方向加载布局并设置字体大小和颜色
	 */
	public TabCornerItemView(Context context, String nickname, int orientation, float textsize, ColorStateList normal, ColorStateList slect) {
		// Chains to the two-argument constructor with no attributes and then fills in the fields.
		// The child views exist only after this constructor inflates them, so setTabName and
		// updateSelectState depend on it.
		this(context, null);
		mContext = context;
		nickName = nickname;
		selectedTextColor = slect;
		normalTextColor = normal;
		setOrientation(orientation);
		// 根据方向加载不同的布局
		if (orientation == HORIZONTAL) {
			LayoutInflater.from(getContext()).inflate(R.layout.base_hori_bottom_line_tab_item_view, this);
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.base_verti_left_line_tab_item_view, this);
		}

		llBackGroundCenter = (LinearLayout) findViewById(R.id.llBackGroundCenter);
		tvTabName = (TextView) findViewById(R.id.tvTabName);
		// 设置字体属性
		tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		// Starts in the normal colour; the selected look is applied later by updateSelectState.
		tvTabName.setTextColor(normal);
	}

	public TabCornerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getIndex() {
		return index;
	}

	public View getLayout() {
		return layout;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getNickName() {
		return nickName;
	}

	public TextView getTvTabName() {
		return tvTabName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setIndex(int iIndex) {
		index = iIndex;
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}

	public void setLayoutId(int id) {
		layoutId = id;
	}

	// 设置Tab的nickName
	public void setNickName(String iNickName) {
		nickName = iNickName;
	}

	public void setTabName(CharSequence value) {
		tvTabName.setText(value);
	}

	// 设置选中或者非选中Item的背景、字体色以及对应布局的显示
	public void updateSelectState(boolean isSelected) {
		// Selecting sets the "on" background, shows the linked body view if there is one and
		// applies the selected colours; deselecting reverses all three.
		if (isSelected) {
			llBackGroundCenter.setBackgroundResource(R.drawable.base_shape_base_tab_bottom_line_on);
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			tvTabName.setTextColor(selectedTextColor);
		} else {
			llBackGroundCenter.setBackgroundResource(R.drawable.base_shape_base_tab_bottom_line);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			tvTabName.setTextColor(normalTextColor);
		}
	}

}
