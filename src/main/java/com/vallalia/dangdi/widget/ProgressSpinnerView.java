/*
 * Wraps a SpinnerView in a view: onMeasure asks for a 32 dp square unless the parent sets the
 * size, and onDraw lets the spinner paint itself centred.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner placed in layouts; it turns while it is shown.
 */
public class ProgressSpinnerView extends View {
	private final SpinnerView spinner = new SpinnerView();
	private final int defaultSize;

	public ProgressSpinnerView(Context context) {
		this(context, null);
	}

	public ProgressSpinnerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultSize = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each spinner draw posts the next redraw, so skipping the draw while not visible also
		// ends that redraw loop.
		if (getVisibility() == VISIBLE) {
			spinner.drawCentered(this, canvas, getWidth(), getHeight());
		}
	}
}
