/*
 * Draws a shared, static list of letters as equal-height rows and turns touches into letter
 * callbacks. initList sets the letters for every bar at once; until it is called with a non-empty
 * array, the bar draws nothing and ignores touches. onTouchEvent maps the finger's y to a row,
 * bolds that row through touched and invalidate, and tells the listener only when the row changes;
 * lifting or cancelling clears the row and reports null.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index bar of letters. Touching or sliding over it reports the letter under the
 * finger.
 */
public class AlphabetView extends View {

	/** The letters every index bar shows, top to bottom. */
	private static String[] letters = new String[0];

	public interface OnLetterTouchListener {
		/** letter is null when the finger leaves the bar. */
		void onLetterTouch(String letter);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterTouchListener listener;
	/**
	 * Row index under the finger, or -1 when none; it is drawn bold and keeps repeated moves over
	 * one row from calling the listener again.
	 */
	private int touched = -1;

	/**
	 * Replaces the letters for all instances; bars already on screen show them when they next
	 * draw.
	 */
	public static void initList(String[] list) {
		letters = list;
	}

	public AlphabetView(Context context) {
		this(context, null);
	}

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(0xff666666);
	}

	public void setOnLetterTouchListener(OnLetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fixed width of 24 dp; the height comes from the parent's spec.
		int w = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters.length == 0) {
			return;
		}
		// E.g. a height of 520 px with 26 letters gives 20 px cells; the baseline at (cell +
		// textSize) / 2 puts each letter near the middle of its cell.
		float cell = (float) getHeight() / letters.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < letters.length; i++) {
			paint.setFakeBoldText(i == touched);
			canvas.drawText(letters[i], x, cell * i + (cell + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// E.g. y 250 on a 520 px bar with 26 letters gives 250 / 520 * 26 = 12.5, so row 12;
			// the clamp keeps a finger dragged past either end on the first or last letter.
			int index = (int) (event.getY() / getHeight() * letters.length);
			index = Math.max(0, Math.min(letters.length - 1, index));
			if (index != touched) {
				touched = index;
				invalidate();
				if (listener != null) {
					listener.onLetterTouch(letters[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = -1;
			invalidate();
			if (listener != null) {
				listener.onLetterTouch(null);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
