/*
 * Image view that gives its parent class a mask: a black anti-aliased rounded rectangle over the
 * content area, with the radius from imageCornerRadius or dip2px(context, 3).
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

public class RoundCornerImageView extends MaskedImageView {

	private int cornerRadius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_imageCornerRadius, (int) BitmapHelper.dip2px(context, 3));
		// The TypedArray must be recycled after reading.
		a.recycle();
	}

	@Override
	public Bitmap createMask() {
		// Left and top content edges first; scroll offsets cancel when subtracted, so width 200
		// with padding 10 each side gives 190 - 10 = 180.
		int width = getScrollX() + getPaddingLeft();
		int height = getScrollY() + getPaddingTop();
		int right = getScrollX() + getRight() - getLeft() - getPaddingRight();
		int bottom = getScrollY() + getBottom() - getTop() - getPaddingBottom();

		width = right - width;
		height = bottom - height;

		// Needs a positive width and height, so this can only succeed once the view is laid out
		// larger than its padding.
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(android.graphics.Color.BLACK);
		canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

		return mask;
	}

	/**
	 * @return cornerRadius
	 */
	public int getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * @param cornerRadius
	 *            the cornerRadius to set
	 */
	public void setCornerRadius(int cornerRadius) {
		// Does not redraw; the new radius applies to the next mask created.
		this.cornerRadius = cornerRadius;
	}

}
