/*
 * TextView whose text is drawn rotated 45 degrees clockwise about its centre.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Rotation comes first so super draws in the turned frame; the view's bounds stay
		// unrotated.
		canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
