package com.vallalia.dangdi.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a turning loading spinner (twelve spokes, the leading one darkest) into another view's
 * canvas, and asks that view to redraw for the next frame.
 */
public class SpinnerView {
	private static final int SPOKES = 12;
	/** Milliseconds per spoke step. */
	private static final int STEP = 80;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpinnerView() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xff888888);
	}

	/**
	 * Draws the spinner centred in a w x h area, sized to a third of the shorter side (at most 48
	 * px).
	 */
	public void drawCentered(View view, Canvas canvas, int w, int h) {
		float radius = Math.min(Math.min(w, h) / 3f, 24f);
		if (radius <= 0) {
			return;
		}
		float cx = w / 2f;
		float cy = h / 2f;
		paint.setStrokeWidth(Math.max(radius / 5f, 1f));
		int lead = (int) ((SystemClock.uptimeMillis() / STEP) % SPOKES);
		for (int i = 0; i < SPOKES; i++) {
			// The spoke at the lead position is opaque; the ones behind it fade out.
			int age = (lead - i + SPOKES) % SPOKES;
			paint.setAlpha(255 - age * 200 / SPOKES);
			double angle = 2 * Math.PI * i / SPOKES;
			float sin = (float) Math.sin(angle);
			float cos = (float) Math.cos(angle);
			canvas.drawLine(cx + sin * radius / 2, cy - cos * radius / 2, cx + sin * radius, cy - cos * radius, paint);
		}
		view.postInvalidateDelayed(STEP);
	}
}
