/*
 * A two-handle range picker: the user drags either handle along a track, and on release each
 * handle snaps to the nearest stop in an ordered list of SeekBarNode values. onSizeChanged derives
 * all geometry from the view's size, and resetView then places the handles from the current first
 * and second stops. Touches pass through a GestureDetector: onDown picks the dragged handle into
 * status, and onScroll moves it. onDraw turns handle positions back into first and second, reports
 * them to the listener and paints the bar, so the stop list, first, second and status are shared
 * by every path.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.view.SeekBarNode;

import java.util.ArrayList;
import java.util.List;

public class DoubleSeekBar extends View implements GestureDetector.OnGestureListener
{

	private GestureDetector mgestureScanner = null;

	private float totalHeight;
	private float totalWidth;
	private float topHeight;
	private float bottomHeight;

	private float selectBarTop;
	private float selectBarBottom;
	private RectF topRF;
	private float paddingWidth;
	private float offset1;
	private float offset2;

	private float progressBarTop;
	private float progressBarBottom;
	private RectF leftRF;
	private RectF rightRF;
	private TextPaint paint;
	private RectF bottomRF;

	/**
	 * Pixel distance between neighbouring stops. For example, width 600, paddingWidth 35 and 3
	 * stops give (600 - 70) / 2 = 265.
	 */
	private float average;

	private List<SeekBarNode> nodes = new ArrayList<SeekBarNode>();
	private SeekBarNode first;
	private SeekBarNode second;
	/**
	 * -1 means no handle is held, 1 the left handle and 2 the right one; onDown sets it and
	 * onTouchEvent clears it on release.
	 */
	private int status = -1;
	private Drawable progressBg;
	private Drawable line_selected;
	private Drawable seekBarHandler;

	private OnValueChangedListener listener;

	public DoubleSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QSeekBar);
		progressBg = array.getDrawable(0);
		line_selected = array.getDrawable(2);
		seekBarHandler = array.getDrawable(1);
		init(context);
		array.recycle();
	}

	public DoubleSeekBar(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * 检查
	 */
	private void checkStep()
	{
		// Keeps first strictly before second in the list: an unknown first falls back to stop 0,
		// and while first is not before second it steps back one stop, resetting to stops 0 and 1
		// once it reaches the start.
		if (nodes == null || nodes.size() == 0)
			return;
		if (nodes.indexOf(first) < 0)
		{
			first = nodes.get(0);
		}
		while (nodes.indexOf(first) >= nodes.indexOf(second))
		{
			if (nodes.indexOf(first) > 0)
			{
				first = nodes.get(nodes.indexOf(first) - 1);
			}
			if (nodes.indexOf(first) <= 0)
			{
				first = nodes.get(0);
				second = nodes.get(1);
			}
		}
		while (nodes.indexOf(second) > nodes.size() - 1)
		{
			second = nodes.get(nodes.size() - 1);
			checkStep();
		}
	}

	/**
	 * 根据当前的位置获取
	 */
	private SeekBarNode getFirstStep(float f)
	{
		// Rounds a handle offset to the nearest stop index. For example, offset 400 with average
		// 265 gives 1.51 + 0.5, truncated to index 2.
		return nodes.get((int) (f / average + 0.5));
	}

	private SeekBarNode getSecondStep(float f)
	{
		// totalWidth - topHeight equals the right handle's largest offset, so a handle pinned at
		// the far end maps straight to the last stop.
		if (Math.abs(totalWidth - topHeight - f) < 0.000001)
			return nodes.get(nodes.size() - 1);
		else
			return nodes.get((int) (f / average + 0.5));
	}

	private void init(Context context)
	{
		mgestureScanner = new GestureDetector(getContext(), this);
		// Drawables missing from the attributes fall back to bundled defaults; the two default
		// stops are added below so resetView has a nonzero divisor.
		if (progressBg == null)
			progressBg = getResources().getDrawable(R.drawable.double_seekbar_bg);
		if (line_selected == null)
			line_selected = getResources().getDrawable(R.drawable.double_seekbar_line_selected);
		if (seekBarHandler == null)
			seekBarHandler = getResources().getDrawable(R.drawable.double_seekbar_handler);
		topRF = new RectF();
		bottomRF = new RectF();
		leftRF = new RectF();
		rightRF = new RectF();
		paint = new TextView(context).getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setTextSize(20);
		nodes.add(first = new SeekBarNode(0, "0km"));
		nodes.add(second = new SeekBarNode(100, "100km"));
		resetView();
	}

	private synchronized void moveDot1(float delX)
	{
		offset1 += delX;
		// The upper clamp keeps the left handle at least one handle width short of the right
		// handle's maximum.
		if (offset1 >= totalWidth - paddingWidth * 4)
		{
			offset1 = totalWidth - paddingWidth * 4;
		}
		else if (offset1 <= 0)
		{
			offset1 = 0f;
		}
		leftRF.set(offset1, topRF.top, paddingWidth * 2 + offset1, topRF.bottom);
		// While dragging the left handle rightward into the right one, the right handle is pushed
		// by the same distance.
		if (leftRF.right >= rightRF.left && status == 1 && delX > 0)
			moveDot2(delX);
	}

	private synchronized void moveDot2(float delX)
	{
		offset2 += delX;
		if (offset2 >= totalWidth - paddingWidth * 2)
		{
			offset2 = totalWidth - paddingWidth * 2;
		}
		else if (offset2 <= paddingWidth * 2)
		{
			offset2 = paddingWidth * 2;
		}
		rightRF.set(offset2, topRF.top, paddingWidth * 2 + offset2, topRF.bottom);
		// Symmetric to moveDot1: dragging the right handle leftward into the left one pushes the
		// left handle along.
		if (rightRF.left <= leftRF.right && status == 2 && delX < 0)
			moveDot1(delX);
	}

	private void resetView()
	{
		// Runs before layout with zero sizes too; onSizeChanged calls it again with real
		// dimensions.
		average = (totalWidth - paddingWidth * 2) / (nodes.size() - 1);
		topRF.set(0, 0, totalWidth, topHeight);
		bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth - paddingWidth, totalHeight);
		checkStep();
		offset1 = nodes.indexOf(first) * average;
		offset2 = nodes.indexOf(second) * average;
		leftRF.set(offset1, topRF.top, paddingWidth * 2 + offset1, topRF.bottom);
		rightRF.set(offset2, topRF.top, paddingWidth * 2 + offset2, topRF.bottom);
		invalidate();
	}

	public SeekBarNode[] getValues()
	{
		return new SeekBarNode[] { first, second };
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (leftRF.contains(e.getX(), e.getY()))
			{
				status = 1;
			}
			else if (rightRF.contains(e.getX(), e.getY()))
			{
				status = 2;
			}
			else
			{
				status = -1;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isInEditMode())
			return;
		progressBg.setBounds((int) paddingWidth / 2, (int) progressBarTop, (int) (totalWidth - paddingWidth / 2),
				(int) progressBarBottom);
		progressBg.draw(canvas);
		// Stops are recomputed on every draw, so during a drag the listener sees the stop under
		// each handle as it moves.
		first = getFirstStep(leftRF.left);
		second = getSecondStep(rightRF.left);
		checkStep();
		if (listener != null)
		{
			listener.seekBarValue(first, second);
		}
		float top = bottomRF.centerY() + paint.measureText("x");
		for (int i = 0; i < nodes.size(); i++)
		{
			// A handle is 2 * paddingWidth wide, so its centre at offset i * average lands exactly
			// on the dot for stop i.
			canvas.drawCircle(average * i + paddingWidth, bottomRF.top, 4, paint);
			canvas.drawText(nodes.get(i).getShowName(), average * i + paddingWidth, top, paint);
		}
		// The selected span runs between the two handle centres.
		line_selected.setBounds((int) leftRF.centerX() , (int) selectBarTop, (int) rightRF.centerX(),
				(int) selectBarBottom);
		line_selected.draw(canvas);
		// The held handle is drawn in the pressed state, and the other in the empty state.
		if (status == 1)
		{
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
		else if (status == 2)
		{
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
		else
		{
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (1 == status)
			moveDot1(-distanceX);
		else if (2 == status)
			moveDot2(-distanceX);
		invalidate();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		totalHeight = h;
		totalWidth = w;
		// The top 70% holds the square handles and the bottom 30% the stop labels. For example, h
		// = 100 gives 70 by 70 handles and paddingWidth 35.
		topHeight = totalHeight * 0.7f;
		bottomHeight = totalHeight * 0.3f;
		paddingWidth = topHeight / 2;

		progressBarTop = totalHeight * 0.11f;
		progressBarBottom = totalHeight * 0.47f;

		selectBarTop = totalHeight * 0.19f;
		selectBarBottom = totalHeight * 0.39f;
		resetView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mgestureScanner.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && status != -1)
		{
			checkStep();
			offset1 = nodes.indexOf(first) * average;
			offset2 = nodes.indexOf(second) * average;
			leftRF.set(offset1, topRF.top, paddingWidth * 2 + offset1, topRF.bottom);
			rightRF.set(offset2, topRF.top, paddingWidth * 2 + offset2, topRF.bottom);
			invalidate();
			status = -1;
		}
		return true;
	}

	public void setOnValueChangedlistener(OnValueChangedListener listener)
	{
		this.listener = listener;
	}

	public void setValues(List<SeekBarNode> nodes, int startIndex, int endIndex)
	{
		// At least two stops are required, because resetView divides by nodes.size() - 1.
		if (nodes == null || nodes.isEmpty() || nodes.size() < 2)
		{
			throw new RuntimeException("nodes size must not null and > 1!");
		}
		// The caller's list is kept, not copied, so later changes to it show up in the bar.
		this.nodes = nodes;
		// A start index that is out of range or not below the end falls back to 0, and an end
		// index past the list clamps to the last stop. For example, 5 stops with start 3 and end 9
		// give indexes 3 and 4.
		first = nodes.get(startIndex >= nodes.size() || startIndex >= endIndex ? 0 : startIndex);
		second = nodes.get(endIndex >= nodes.size() ? nodes.size() - 1 : endIndex);
		resetView();
	}

	public interface OnValueChangedListener
	{
		/**
		 * Called from onDraw on every redraw, not only when the selection changes.
		 */
		void seekBarValue(SeekBarNode first, SeekBarNode second);
	}

}
