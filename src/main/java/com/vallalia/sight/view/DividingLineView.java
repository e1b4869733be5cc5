/*
 * Fills its entire drawing area with one translucent gray on every draw, so the view's size sets
 * the line thickness.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DividingLineView extends View {
	private Rect bounds;
	private Paint paint;

	public DividingLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DividingLineView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Allocated on the first draw and reused, so onDraw does not create objects each frame.
		if (this.bounds == null) {
			this.bounds = new Rect();
		}
		// getDrawingRect includes the scroll offset, so the fill covers whatever part of the view
		// is visible.
		this.getDrawingRect(this.bounds);
		if (this.paint == null) {
			this.paint = new Paint();
		}
		// ARGB with alpha 0x99, about 60% opaque.
		this.paint.setColor(0x99D1D3D4);
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(this.bounds, this.paint);
	}
}
