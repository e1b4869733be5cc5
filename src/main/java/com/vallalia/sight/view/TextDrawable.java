/*
 * Draws a rounded rectangle filled with the color given as `level`, with one line of text on top
 * of it. The drawable's intrinsic size is the text's measured width and font height plus padding
 * on every side. The shorter constructors fill in defaults, passing 12, 4 and 2 through
 * BitmapHelper.dip2px for text size, corner radius and padding, and white as the text color. Any
 * text size change re-runs the measurement so that the intrinsic size keeps matching the paint.
 */
package com.vallalia.sight.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.FloatMath;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.compat.BitmapHelper;

public class TextDrawable extends ColorDrawable {
	private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final String mString;
	private final int mColor;
	private float mBaseLine;
	private float width = 0, height = 0;
	private float mCorner;
	private int mPadding;
	private int mTextColor;


	public TextDrawable(int level, String string) {
		this(level, string, BitmapHelper.dip2px(QunarApp.getContext(), 12));
	}

	public TextDrawable(int level, String string, float size) {
		this(level, string, size, Color.WHITE);
	}

	public TextDrawable(int level, String string, float size, int textColor) {
		this(level, string, size, textColor, BitmapHelper.dip2px(QunarApp.getContext(), 4));
	}

	public TextDrawable(int level, String string, float size, int textColor, float corner) {
		this(level, string, size, textColor, corner, (int)BitmapHelper.dip2px(QunarApp.getContext(), 2));
	}

	public TextDrawable(int level, String string, float size, int textColor, float corner, int padding) {
		super(level);
		mColor = level;
		mString = string;
		mCorner = corner;
		mPadding = padding;
		mTextColor = textColor;
		setTextSize(size);
	}

	/**
	 * Ascent is negative, so the baseline sits that far below the text top. For example, with
	 * ascent -10, descent 3 and padding 2, the height is 17 and the baseline is 10.
	 */
	private void calcBounds(String str) {
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		mBaseLine = -metrics.ascent;
		height = metrics.descent - metrics.ascent + mPadding * 2;
		width = mPaint.measureText(str) + mPadding * 2;
	}

	@Override
	public void draw(Canvas canvas) {
		// One paint is reused for both passes, so its color is switched before each. The fill is
		// drawn first so that the text lands on top of it.
		mPaint.setColor(mColor);
		canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner,  mPaint);

		mPaint.setColor(mTextColor);
		canvas.drawText(mString, mPadding + getBounds().left, mBaseLine + mPadding + getBounds().top, mPaint);
	}

	@Override
	public int getIntrinsicHeight() {
		// Rounding up keeps fractional measurements from clipping the last pixel.
		return (int) FloatMath.ceil(height);
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) FloatMath.ceil(width);
	}

	/**
	 * Bounds are recomputed from the new paint size, so the intrinsic width and height follow each
	 * call.
	 */
	public void setTextSize(float size) {
		mPaint.setTextSize(size);
		calcBounds(mString);
	}
}
