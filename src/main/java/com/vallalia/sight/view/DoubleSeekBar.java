/*
 * A two-handle range slider that snaps both handles to a list of SeekBarNode stops spaced evenly
 * across the width. onSizeChanged derives all geometry from the view's height and width, and
 * resetView then places the handle rectangles at the stop indexes of first and second. Touches
 * pass through the GestureDetector: onDown records which handle is held in status, and onScroll
 * shifts that handle, pushing the other one along when they meet. onDraw maps the handle positions
 * back to nodes and reports them to the listener, and on ACTION_UP onTouchEvent snaps both handles
 * onto their nodes' positions.
 */
package com.vallalia.sight.view;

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
import com.vallalia.sight.compat.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class DoubleSeekBar extends View implements GestureDetector.OnGestureListener {

	/**
	 * Nodes currently chosen by the left and right handles; onDraw reassigns them from the handle
	 * positions on every draw.
	 */
	private SeekBarNode first, second;

	private GestureDetector gestureScanner = null;

	private OnValueChangedListener listener;

	private float totalHeight, totalWidth;
	/** 点与其它定点之间的距离平均值 **/
	private float average;
	/** 进度条的上下坐标值 **/
	private float progressBarTop, progressBarBottom;

	/** 选择器的上下坐标值 **/
	private float selectBarTop, selectBarBottom;

	/**
	 * Which handle is being dragged: 1 is left, 2 is right and -1 is none. It is set in onDown and
	 * reset to -1 when the finger lifts.
	 */
	private int status = -1;

	/**
	 * offset1 and offset2 are the left x edges of the two handle rectangles; paddingWidth is half
	 * a handle's width, so each handle spans paddingWidth * 2.
	 */
	private float topHeight, bottomHeight, paddingWidth, offset1, offset2;

	private TextPaint paint;

	private Drawable progressBg, line_selected, seekBarHandler;

	private RectF topRF, bottomRF, leftRF, rightRF;

	private List<SeekBarNode> nodes = new ArrayList<SeekBarNode>();

	public DoubleSeekBar(Context context) {
		super(context);
		this.init();
	}

	public DoubleSeekBar(Context context, AttributeSet attrset) {
		super(context, attrset);

		TypedArray array = context.obtainStyledAttributes(attrset, R.styleable.QSeekBar);

		progressBg = array.getDrawable(0);
		line_selected = array.getDrawable(2);
		seekBarHandler = array.getDrawable(1);

		this.init();
		array.recycle();
	}

	/**
	 * Keeps first before second in nodes order. If first is not in the list it becomes node 0.
	 * While first's index is not below second's, first steps back one node, and once it reaches
	 * index 0 the pair becomes nodes 0 and 1.
	 */
	private void checkStep() {
		if (nodes == null || nodes.size() == 0) {
			return;
		}
		if ((nodes.indexOf(first)) < 0) {
			first = nodes.get(0);
		}
		while (nodes.indexOf(first) >= nodes.indexOf(second)) {
			if (nodes.indexOf(first) > 0) {
				// 往前推
				first = nodes.get(nodes.indexOf(first) - 1);
			}
			if (nodes.indexOf(first) <= 0) {
				// 往前推
				first = nodes.get(0);
				second = nodes.get(1);
			}
		}
		while (nodes.indexOf(second) > nodes.size() - 1) {
			second = nodes.get(nodes.size() - 1);
			checkStep();
		}
	}

	/**
	 * Rounds a handle's left x to the nearest stop. With average 100, left 149 gives 1.99, which
	 * is node 1, and left 151 gives 2.01, which is node 2.
	 */
	private SeekBarNode getFirstStep(float left) {
		return nodes.get((int) ((left / average) + 0.5));
	}

	private SeekBarNode getSecondStep(float left) {
		// totalWidth - topHeight equals the right handle's upper clamp in moveDot2, because
		// topHeight is paddingWidth * 2, so a handle at the far right maps straight to the last
		// node.
		if (Math.abs(totalWidth - topHeight - left) < 0.000001) {
			return nodes.get(nodes.size() - 1);
		} else {
			return nodes.get((int) ((left / average) + 0.5));
		}

	}

	private void init() {

		gestureScanner = new GestureDetector(getContext(), this);
		if (progressBg == null) {
			progressBg = getResources().getDrawable(R.drawable.progress_pic);
		}

		if (line_selected == null) {
			line_selected = getResources().getDrawable(R.drawable.line_selected);
		}

		if (seekBarHandler == null) {
			seekBarHandler = getResources().getDrawable(R.drawable.seek_handler);
		}

		topRF = new RectF();
		bottomRF = new RectF();
		leftRF = new RectF();
		rightRF = new RectF();
		// The paint is taken from a TextView so that it starts with its text defaults, then it is
		// set up for centred grey bold labels.
		paint = new TextView(getContext()).getPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));

		// Starts with two nodes so that average and checkStep have a valid list before setValues
		// is called.
		first = new SeekBarNode(0, "0km");
		second = new SeekBarNode(100, "100km");
		nodes.add(first);
		nodes.add(second);
		resetView();
	}

	/**
	 * Clamps the left handle to [0, totalWidth - 4 * paddingWidth], which leaves one handle width
	 * for the right handle. When the left handle is dragged rightwards into the right handle, the
	 * right handle moves by the same step.
	 */
	private synchronized void moveDot1(float step) {
		offset1 += step;
		if (offset1 >= totalWidth - (paddingWidth * 4)) {
			offset1 = totalWidth - (paddingWidth * 4);
		} else if (offset1 <= 0) {
			offset1 = 0;
		}
		leftRF.set(offset1, topRF.top, offset1 + (paddingWidth * 2), topRF.bottom);
		if (leftRF.right >= rightRF.left && status == 1 && step > 0) {
			moveDot2(step);
		}
	}

	/**
	 * Clamps the right handle to [2 * paddingWidth, totalWidth - 2 * paddingWidth]. When it is
	 * dragged leftwards into the left handle, the left handle is pushed by the same step.
	 */
	private synchronized void moveDot2(float step) {
		offset2 += step;

		if (offset2 >= totalWidth - (paddingWidth * 2)) {
			offset2 = totalWidth - (paddingWidth * 2);
		} else if (offset2 <= paddingWidth * 2) {
			offset2 = (paddingWidth * 2);
		}
		rightRF.set(offset2, topRF.top, offset2 + (paddingWidth * 2), topRF.bottom);
		if (rightRF.left <= leftRF.right && status == 2 && step < 0) {
			moveDot1(step);
		}
	}

	private void resetView() {
		// Stop spacing over the width minus one handle. With width 500, paddingWidth 50 and 3
		// nodes, average is (500 - 100) / 2 = 200, so the handle left edges sit at 0, 200 and 400.
		// Before onSizeChanged every size is still 0.
		average = (totalWidth - (paddingWidth * 2)) / (nodes.size() - 1);
		topRF.set(0, 0, totalWidth, topHeight);
		bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth - paddingWidth, totalHeight);

		// 重置左右的点
		checkStep();
		offset1 = nodes.indexOf(first) * average;
		offset2 = nodes.indexOf(second) * average;

		leftRF.set(offset1, topRF.top, offset1 + (paddingWidth * 2), topRF.bottom);
		rightRF.set(offset2, topRF.top, offset2 + (paddingWidth * 2), topRF.bottom);
		invalidate();
	}

	public SeekBarNode[] getValues() {
		return new SeekBarNode[] { first, second };
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// onTouchEvent always returns true, so the move events keep arriving even though this
		// returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (leftRF.contains(event.getX(), event.getY())) {
				status = 1;
			} else if (rightRF.contains(event.getX(), event.getY())) {
				status = 2;
			} else {
				status = -1;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track is inset by half of paddingWidth on each side and fills 11%–47% of the height.
		progressBg.setBounds((int) paddingWidth / 2, (int) progressBarTop, (int) (totalWidth - paddingWidth / 2),
				(int) progressBarBottom);
		progressBg.draw(canvas);
		// Because the nodes are recomputed from pixel positions here, the listener fires on every
		// redraw, including mid-drag.
		first = getFirstStep(leftRF.left);
		second = getSecondStep(rightRF.left);
		checkStep();
		if (listener != null) {
			listener.seekBarValue(first, second);
		}
		// Labels sit below the bottom strip's centre, offset by the measured width of "x".
		float textY = bottomRF.centerY() + paint.measureText("x");
		for (int i = 0; i < nodes.size(); i++) {
			// Stop i's marker sits at average * i + paddingWidth, which is the centre of a handle
			// resting on that stop.
			canvas.drawCircle(average * i + paddingWidth, bottomRF.top, 4, paint);
			canvas.drawText(nodes.get(i).getShowName(), average * i + paddingWidth, textY, paint);
		}

		// The highlighted segment runs from the centre of the left handle to the centre of the
		// right handle.
		line_selected.setBounds((int) leftRF.centerX(), (int) selectBarTop, (int) rightRF.centerX(),
				(int) selectBarBottom);
		line_selected.draw(canvas);

		// The held handle is drawn in the pressed state and the other in the empty state.
		if (status == 1) {
			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		} else if (status == 2) {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		} else {
			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) leftRF.left, (int) leftRF.top, (int) leftRF.right, (int) leftRF.bottom);
			seekBarHandler.draw(canvas);

			seekBarHandler.setState(new int[] { android.R.attr.state_empty });
			seekBarHandler.setBounds((int) rightRF.left, (int) rightRF.top, (int) rightRF.right, (int) rightRF.bottom);
			seekBarHandler.draw(canvas);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (1 == status) {
			// distanceX is the previous x minus the current x, so negating it makes a rightward
			// drag positive.
			moveDot1(-distanceX);
		} else if (2 == status) {
			moveDot2(-distanceX);
		}
		invalidate();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		totalHeight = h;
		totalWidth = w;
		// With h = 100, a handle is 70 tall and 70 wide, since paddingWidth is 35, and the bottom
		// 30 hold the stop markers and labels.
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
	public boolean onTouchEvent(MotionEvent event) {
		gestureScanner.onTouchEvent(event);
		// After a drag, both handles snap to the nodes that the last onDraw chose.
		if (event.getAction() == MotionEvent.ACTION_UP && status != -1) {
			checkStep();
			offset1 = nodes.indexOf(first) * average;
			offset2 = nodes.indexOf(second) * average;
			leftRF.set(offset1, topRF.top, offset1 + (paddingWidth * 2), topRF.bottom);
			rightRF.set(offset2, topRF.top, offset2 + (paddingWidth * 2), topRF.bottom);
			invalidate();
			status = -1;
		}
		return true;
	}

	public void setOnValueChangedlistener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is kept by reference. index1 becomes 0 when it is out of range or not below index2,
	 * and index2 clamps to the last item. For example, with 5 items, index1 3 and index2 2 give
	 * items 0 and 2.
	 */
	public void setValues(List<SeekBarNode> items, int index1, int index2) {
		if (items == null || items.isEmpty() || items.size() < 2) {
			throw new RuntimeException("nodes size must not null and > 1!");
		}
		nodes = items;
		first = items.get((index1 >= items.size() ? 0 : ((index1 >= index2) ? 0 : index1)));
		second = items.get((index2 >= items.size()) ? items.size() - 1 : index2);
		resetView();
	}

	/**
	 * @description listener 回调
	 */
	public interface OnValueChangedListener {
		/**
		 * Called from each onDraw with the left and right nodes.
		 */
		void seekBarValue(SeekBarNode node1, SeekBarNode node2);
	}
}
