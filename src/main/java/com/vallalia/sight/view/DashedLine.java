/*
 * Draws a gray dashed line from the view's top-left corner, either across its measured width or
 * down its measured height. The direction comes from the android:orientation attribute, read in
 * the constructor. The paint and dash effect are built once in init and reused on every draw.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

public class DashedLine extends View {

	Paint paint = null;
	Path path = null;
	PathEffect effects = null;

	private int orientation;

	public DashedLine(Context context) {
		this(context, null);
	}

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DashedLine, 0, 0);
		// −1 marks a missing attribute. The field then stays 0, which equals
		// LinearLayout.HORIZONTAL.
		int orientation = a.getInt(R.styleable.DashedLine_android_orientation,
				-1);
		if (orientation >= 0) {
			setOrientation(orientation);
		}

		init();
		// Recycled only after the attribute has been read.
		a.recycle();
	}

	private void init() {
		paint = new Paint();
		path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#bcbcbc"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(BitmapHelper.dip2px(getContext(), 2));
		// Alternating 2dp dashes and 2dp gaps, starting 1dp into the pattern. Stroke width and
		// intervals all come from BitmapHelper.dip2px.
		effects = new DashPathEffect(new float[] { BitmapHelper.dip2px(getContext(), 2), BitmapHelper.dip2px(getContext(), 2),
				BitmapHelper.dip2px(getContext(), 2), BitmapHelper.dip2px(getContext(), 2) },
				BitmapHelper.dip2px(getContext(), 1));

	}

	int getOrientation() {
		return orientation;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.moveTo(0, 0);
		// Every orientation other than HORIZONTAL draws vertically along the left edge.
		if (orientation == LinearLayout.HORIZONTAL) {
			path.lineTo(getMeasuredWidth(), 0);
		} else {
			path.lineTo(0, getMeasuredHeight());
		}
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);

	}

	void setOrientation(int orientation) {
		this.orientation = orientation;

	}
}
