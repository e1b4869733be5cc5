/*
 * An ImageSwitcher that is its own view factory, creating plain ImageViews, and switches between
 * an unchecked and a checked drawable through setChecked, so any in/out animations set on the
 * switcher play on each change.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.vallalia.dangdi.R;

/**
 * 会动的收藏。。。
 * */
public class PointiImageSwitch extends ImageSwitcher implements ViewSwitcher.ViewFactory {

	public int[] bgs = {R.drawable.fav_unselected, R.drawable.fav_selected};

	private final Context context;

	public PointiImageSwitch(Context context) {
		super(context);
		this.context = context;
		setFactory(this);
	}

	public PointiImageSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFactory(this);
	}

	@Override
	public View makeView() {
		ImageView img = new ImageView(this.context);
		return img;
	}

	public void setChecked(boolean isChecked) {
		if (!isChecked) {
			setImageResource(bgs[0]);
		} else {
			setImageResource(bgs[1]);
		}
	}

	/**
	 * Replaces the pair setChecked uses, img1 for unchecked and img2 for checked; the image now
	 * showing stays until the next setChecked.
	 */
	public void setImageIds(int img1, int img2) {
		this.bgs[0] = img1;
		this.bgs[1] = img2;
	}
}
