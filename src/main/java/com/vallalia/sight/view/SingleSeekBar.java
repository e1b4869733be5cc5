/*
 * Draws a horizontal track with evenly spaced labeled nodes and a handle that is dragged and then
 * snaps to a node. onSizeChanged derives the geometry from the view height, and resetView turns
 * the selected node into a handle offset. A press inside the handle sets status to 1 in onDown,
 * onScroll then shifts the handle with the finger, and each onDraw takes the node nearest the
 * handle's left edge as selectNode and reports it. On ACTION_UP the handle jumps to that node's
 * slot.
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

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleSeekBar extends View implements GestureDetector.OnGestureListener {
    private TextPaint paint;
    private RectF topRF;
    private RectF bottomRF;
    private RectF clickRF;
    private float totalHeight, totalWidth;
    private float paddingWidth;
    private float topHeight;
    private float bottomHeight;
    /**
     * Left edge of the handle in pixels, kept between 0 and the width minus the handle width.
     */
    private float offset;
    /**
     * Pixel distance between adjacent nodes; node i's handle slot starts at i * average.
     */
    private float average;

    private Drawable progressBg;
    private Drawable line_selected;
    private Drawable seekBarHandler;

    private float progressBarTop;
    private float selectBarTop;
    private float progressBarBottom;
    private float selectBarBottom;
    private float selectBarLeft;

    private GestureDetector gestureScanner = null;

    private List<SeekBarNode> nodes;

    private SeekBarNode selectNode;

    /**
     * 1 while a drag that began on the handle is in progress, -1 otherwise.
     */
    private int status = -1;
    private OnValueChangedListener listener;

    public SingleSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray t = context.obtainStyledAttributes(attr, R.styleable.QSeekBar);
        progressBg = t.getDrawable(R.styleable.QSeekBar_progress);
        line_selected = t.getDrawable(R.styleable.QSeekBar_progress_select);
        seekBarHandler = t.getDrawable(R.styleable.QSeekBar_progress_handler);
        init();
        t.recycle();
    }

    public SingleSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        nodes = new ArrayList<SeekBarNode>();
        gestureScanner = new GestureDetector(getContext(), this);
        if (progressBg == null) {
            progressBg = getResources().getDrawable(R.drawable.seekbar_bg);
        }
        if (line_selected == null) {
            line_selected = getResources().getDrawable(R.drawable.seekbar_line_selected);
        }
        if (seekBarHandler == null) {
            seekBarHandler = getResources().getDrawable(R.drawable.seekbar_handler);
        }
        topRF = new RectF();
        bottomRF = new RectF();
        clickRF = new RectF();
        paint = new TextView(QunarApp.getContext()).getPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(BitmapHelper.dip2px(getContext(), 14));
        // Two nodes with the first selected let the view lay out and draw before setValues is
        // called.
        selectNode = new SeekBarNode(0, "FirstNode");
        nodes.add(selectNode);
        nodes.add(new SeekBarNode(100, "SecondNode"));
        resetView();
    }

    private void checkStep() {
        if (nodes == null || nodes.size() == 0) {
            return;
        }
        // Falls back to the first node when selectNode is not in the current list.
        int indexOf = nodes.indexOf(selectNode);
        if (indexOf < 0) {
            selectNode = nodes.get(0);
        }
        int indexOf1 = nodes.indexOf(selectNode);
        if (indexOf1 > nodes.size() - 1) {
            selectNode = nodes.get(nodes.size() - 1);
        }
    }

    /**
     * When average and left are both 0, as with zero width, 0 / 0 is NaN and casts to 0, so the
     * first node is returned.
     */
    private SeekBarNode getStep(float num) {
        // Rounds to the nearest node. With average 100, left 149 gives index 1 and left 150 gives
        // index 2. The index is capped at the last node, so it stays in range.
        return nodes.get(Math.min((int) (num / average + 0.5), nodes.size() - 1));
    }

    /**
     * Adds the scroll delta and clamps it. With width 500 and height 100 the handle is 70 wide, so
     * offset stays within 0 to 430 and the handle stays inside the view.
     */
    private synchronized void moveDot(float v) {
        offset += v;
        if (offset >= totalWidth - paddingWidth * 2) {
            offset = totalWidth - paddingWidth * 2;
        } else if (offset <= 0) {
            offset = 0;
        }
        clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);

    }

    private void resetView() {
        // A single node uses the whole track as spacing. Before the first layout the widths are 0.
        average = (totalWidth - 2 * paddingWidth) / Math.max(nodes.size() - 1, 1);
        topRF.set(0, 0, totalWidth, topHeight);
        bottomRF.set(paddingWidth, totalHeight - bottomHeight, totalWidth - paddingWidth, totalHeight);
        checkStep();
        // At index * average the handle's center lands on the node dot drawn at index * average +
        // paddingWidth; with width 500, height 100 and two nodes, average is 430.
        offset = nodes.indexOf(selectNode) * average;

        clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);
        invalidate();
    }

    public SeekBarNode getValue() {
        return selectNode;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only a press inside the handle box starts a drag; returning false does not stop later
        // events, because onTouchEvent always returns true.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickRF.contains(e.getX(), e.getY())) {
                status = 1;
            } else {
                status = -1;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is inset by half a padding on each side and spans 11% to 47% of the height.
        progressBg.setBounds((int) paddingWidth / 2, (int) progressBarTop, (int) (totalWidth - paddingWidth / 2),
                (int) progressBarBottom);
        progressBg.draw(canvas);

        // The selection follows the handle while drawing, so the listener is called on every
        // redraw, possibly with the same node again.
        selectNode = getStep(clickRF.left);
        checkStep();
        if (listener != null) {
            listener.seekBarValue(selectNode);
        }
        float textH = bottomRF.centerY() + paint.measureText("x");
        for (int i = 0; i < nodes.size(); i++) {
            // Each node gets a 4-pixel dot on the top edge of the label band and its label
            // centered under it, lowered by the width of an x.
            canvas.drawCircle(i * average + paddingWidth, bottomRF.top, 4, paint);
            canvas.drawText(nodes.get(i).getShowName(), i * average + paddingWidth, textH, paint);
        }
        // The selected line runs from a fixed left edge to the handle's center, so it grows as the
        // handle moves right.
        line_selected.setBounds((int) selectBarLeft, (int) selectBarTop, (int) clickRF.centerX(), (int) selectBarBottom);
        line_selected.draw(canvas);
        if (status == 1) {
            seekBarHandler.setState(new int[] { android.R.attr.state_pressed });
            seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top, (int) clickRF.right, (int) clickRF.bottom);
            seekBarHandler.draw(canvas);
        } else {
            seekBarHandler.setState(new int[] { android.R.attr.state_empty });
            seekBarHandler.setBounds((int) clickRF.left, (int) clickRF.top, (int) clickRF.right, (int) clickRF.bottom);
            seekBarHandler.draw(canvas);
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // distanceX is the previous x minus the current x, so negating it moves the handle with
        // the finger; scrolls that are not drags only redraw.
        switch (status) {
            case 1:
                moveDot(-distanceX);
                break;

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

        // Everything scales with the height. With h = 100 the handle band is 70 tall and the
        // handle 70 wide, the label band 30, the track runs from 11 to 47 and the selected line
        // from 19 to 39, starting at x 28.5.
        topHeight = totalHeight * 0.7f;
        bottomHeight = totalHeight * 0.3f;
        paddingWidth = topHeight / 2;
        progressBarTop = totalHeight * 0.11f;
        progressBarBottom = totalHeight * 0.47f;
        selectBarLeft = paddingWidth / 2 + totalHeight * 0.11f;
        selectBarTop = totalHeight * 0.19f;
        selectBarBottom = totalHeight * 0.39f;
        // Recomputes spacing and puts the handle back on the selected node for the new size.
        resetView();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureScanner.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // After a drag the handle snaps from where it was released to the slot of the node
            // onDraw last picked; returning true keeps the whole gesture coming to this view.
            if (status != -1) {
                checkStep();
                offset = nodes.indexOf(selectNode) * average;
                clickRF.set(offset, topRF.top, offset + paddingWidth * 2, topRF.bottom);
                invalidate();
                status = -1;
            }

        }
        return true;
    }

    public void setOnValueChangedlistener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 
     * <pre>
     * Do not pass a null or empty nodes list, or you'll get a {@link RuntimeException}.
     * If initPos is not less than the nodes size, or is less than zero,
     * the last node is taken as the initial position.
     * </pre>
     * 
     * @param nodes
     * @param initPos
     */
    public void setValues(List<SeekBarNode> nodes, int initPos) {
        if (nodes == null || nodes.isEmpty()) {
            throw new RuntimeException("nodes size must not empty!");
        }
        // The caller's list is used directly, not copied, so later edits to it change the nodes
        // drawn.
        this.nodes = nodes;
        int initIndex = initPos;
        if (initIndex >= nodes.size()) {
            initIndex = nodes.size() - 1;
        } else if (initIndex < 0) {
            initIndex = nodes.size() - 1;
        }
        selectNode = nodes.get(initIndex);
        resetView();
    }

    public interface OnValueChangedListener {
        void seekBarValue(SeekBarNode node);
    }
}
