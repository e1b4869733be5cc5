/*
 * Shows an image whose look follows its press and enabled state, chosen by type. For types 0 and
 * 3, init wraps the image in a state list that lays a radial gradient over it while enabled and
 * pressed, and onLayout sizes that gradient. drawableStateChanged records the pressed state for
 * every type but 0, and onDraw tints the image while pressed for types 1, 2 and 4. A disabled view
 * gets a filter and lower alpha for every type.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.dangdi.R;

public class StatefulImageView extends ImageView {

	private int type = 0;

	/**
	 * Fraction of the smaller side used as the gradient radius in onLayout.
	 */
	private float radius = 0.7f;

	private boolean isPressed;

	/**
	 * The image captured once in init; onDraw filters this object, which for types 0 and 3 is the
	 * bottom layer inside the state list.
	 */
	private Drawable drawable;

	private GradientDrawable gradientDrawable;

	public StatefulImageView(Context context, int type) {
		super(context);
		this.type = type;
		init();
	}

	public StatefulImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.statefulImageView);
		type = t.getInt(R.styleable.statefulImageView_type, 0);
		radius = t.getFloat(R.styleable.statefulImageView_backRadius, 0.7f);
		init();
		t.recycle();
	}

	/**
	 * Reads no attributes, so type stays 0 and radius 0.7.
	 */
	public StatefulImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		drawable = getDrawable();
		if (drawable != null) {
			switch (type) {
				case 3 :
				case 0 :
					gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xccffffff,0x66ffffff,
							0x00ffffff, });
					gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
					gradientDrawable.setGradientCenter(0.5f, 0.5f);

					StateListDrawable stateDrawable = new StateListDrawable();
					Drawable[] drawableArray = { drawable, gradientDrawable };
					LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
					layerDrawable.setLayerInset(0, 0, 0, 0, 0);
					layerDrawable.setLayerInset(1, 0, 0, 0, 0);
					// A state list uses the first entry that matches, so the enabled-and-pressed
					// overlay must precede the plain enabled entry; the empty set matches anything
					// left, such as a disabled view.
					stateDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
							layerDrawable);
					stateDrawable.addState(new int[] { android.R.attr.state_enabled }, drawable);
					stateDrawable.addState(new int[] {}, drawable);
					setImageDrawable(stateDrawable);
				case 1 :
				case 2 :
					break;
			}
		}

	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Type 0 gets press feedback from the state list, so only other types track it here; each
		// change triggers a redraw.
		if (type != 0) {
			int[] status = getDrawableState();
			for (int s : status) {
				if (s == android.R.attr.state_pressed) {
					isPressed = true;
					invalidate();
					return;
				}
			}
			isPressed = false;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without an image captured in init nothing is drawn, since super.onDraw is skipped too.
		if (drawable == null) {
			return;
		}
		// Disabled wins over pressed. Filter and alpha stay on the drawable, so the last branch
		// restores full alpha and, except for type 4, clears the filter once the view is enabled
		// and not pressed.
		if (!isEnabled()) {
			int color = 0x88cccccc;
			switch (type) {
				case 3 :
					color = 0xcc555555;
					break;

				default :
					break;
			}
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			drawable.setColorFilter(filter);
			drawable.setAlpha(200);
		} else if (isPressed) {
			int color;
			switch (type) {
				case 1 :
					color = 0x44000000;
					PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					drawable.setColorFilter(filter);
					break;
				case 2 :
					color = 0xaaeda102;
					PorterDuffColorFilter filter1 = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					drawable.setColorFilter(filter1);
					break;
				case 4 :
					color = -1203966;
					PorterDuffColorFilter filter2 = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					drawable.setColorFilter(filter2);
					break;
				default :
					break;
			}
		} else {
			switch (type) {
				case 4 :
					PorterDuffColorFilter filter2 = new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_ATOP);
					drawable.setColorFilter(filter2);
					drawable.setAlpha(255);
					break;
				default :
					drawable.setColorFilter(null);
					drawable.setAlpha(255);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		switch (type) {
			case 3 :
			case 0 : {
				// With a 100 by 60 view and radius 0.7 the candidates are 70 and 42, so the
				// gradient radius is 42.
				float bigger = (radius * getMeasuredWidth());
				float lager = getMeasuredHeight() * radius;
				// gradient radius uses the smaller of the two scaled sides
				bigger = bigger < lager ? bigger : lager;
				if (gradientDrawable != null) {
					gradientDrawable.setGradientRadius(bigger);
				}
				break;
			}
		}
	}

}
