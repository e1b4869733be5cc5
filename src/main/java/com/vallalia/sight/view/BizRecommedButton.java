/*
 * A clickable recommendation button. Each constructor inflates the bizrecommendbutton layout into
 * this LinearLayout and binds the icon, label and corner-tag child views to the annotated fields.
 * Callers then fill it through setIcon, setLabel and setBrcTag.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

public class BizRecommedButton extends LinearLayout {

	@From(R.id.img_buttonicon)
	public ImageView imgIcon;
	@From(R.id.tx_buttonlabel)
	private TextView txLabel;
	@From(R.id.brc_tag)
	private BizRecommendButtonTagView brcTag;

	/**
	 * Values for setBrcTag's backgroundIndex: BizRecommendButtonTagView draws a red bitmap for 1
	 * and a blue one for 2.
	 */
	public static final int BTN_TAG_COLOR_ORANGER = 1;
	public static final int BTN_TAG_COLOR_BLUE = 2;

	public BizRecommedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BizRecommedButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Must finish before any setter runs, because the setters dereference the fields bound here.
	 * Inflating with a null root drops the layout's own root params, so full-width params are set
	 * by hand before addView.
	 */
	private void init() {
		setClickable(true);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.bizrecommendbutton, null);

		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(v);
		Injector.inject(this, v, false);
	}

	/**
	 * Any other backgroundIndex still draws the text, with no tag bitmap behind it.
	 */
	public void setBrcTag(String text, int backgroundIndex) {
		brcTag.setTagLabel(text, backgroundIndex);
		brcTag.setVisibility(View.VISIBLE);
	}

	public void setIcon(int src) {
		// Sets the ImageView background, not its image source.
		imgIcon.setBackgroundResource(src);
	}

	public void setLabel(String text) {
		txLabel.setText(text);
	}

}
