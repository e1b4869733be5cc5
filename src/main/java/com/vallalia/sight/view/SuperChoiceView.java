/*
 * Draws a horizontal row of selectable icons, each with a label beneath, and changes their checked
 * state on tap in single- or multiple-choice mode. resetView turns the current size and node count
 * into one square rectangle per node, and both onDraw and onSingleTapUp use those rectangles. Taps
 * reach onSingleTapUp through a GestureDetector fed by onTouchEvent. onSingleTapUp changes the
 * nodes' isChecked flags, rebuilds the checked list with checkValues and invalidates. Each draw
 * then reports that checked list to the registered listener, and setValues replaces the data and
 * normalises the checked flags before relayout.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class SuperChoiceView extends View implements GestureDetector.OnGestureListener {


    private OnValueChangedListener listener;


    private GestureDetector gestureScanner = null;
    /**
     * Default size in pixels, used for geometry until onSizeChanged supplies the real view size.
     */
    private float totalHeight = 121.67f;
    private float totalWidth = 400f;

    /**
     * Text baseline shared by all labels, set in resetView.
     */
    private float y;
    private float topHeight;
    private float bottomHeight;

    private float padding;
    /**
     * Horizontal step between the left edges of neighbouring node rectangles.
     */
    private float average;
    private TextPaint paint;
    /**
     * One rectangle per node, index-aligned with nodes; it is rebuilt only by resetView, so it
     * must be rebuilt whenever the number of nodes changes.
     */
    private List<Rect> bgRects;

    /**
     * A single drawable reused for every node; onDraw sets its bounds and state right before each
     * draw.
     */
    private Drawable ic_chiose;
    private boolean isMultipleChoice;

    public SuperChoiceView(Context context) {
        super(context);
        init();
    }

    private List<ChoiceNode> nodes = new ArrayList<ChoiceNode>();

    /**
     * Cache of the checked nodes, refilled only by checkValues; onSingleTapUp reads its size as
     * the checked count before a tap.
     */
    private final List<ChoiceNode> choicedNodes = new ArrayList<ChoiceNode>();


    /**
     * 状态 -1表示未点击 1表示有事件
     */
    private int status = -1;


    public SuperChoiceView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // The drawable and the multiple-choice flag are read from attribute indexes 0 and 1 of
        // this styleable.
        TypedArray arrays = context.obtainStyledAttributes(attributes, R.styleable.choiceView);

        ic_chiose = arrays.getDrawable(0);

        isMultipleChoice = arrays.getBoolean(1, false);

        // init runs after the drawable is read, so its fallback drawable is used only when the
        // attribute was not set.
        init();

        arrays.recycle();
    }

    /**
     * Clears and refills the cached list in node order and returns how many nodes are checked; the
     * list object stays the same, so callers holding the result of getValues see the new contents.
     */
    private int checkValues() {
        choicedNodes.clear();

        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).isChecked) {
                choicedNodes.add(nodes.get(i));
            }
        }
        return choicedNodes.size();
    }

    private void init() {
        gestureScanner = new GestureDetector(getContext(), this);
        if (ic_chiose == null) {
            ic_chiose = getResources().getDrawable(R.drawable.ic_sight_detail_preferential_gray);
        }

        // The text paint is taken from a throwaway TextView and then set up for centred, bold,
        // gray 10dp labels.
        paint = new TextView(QunarApp.getContext()).getPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(BitmapHelper.dip2px(getContext(), 10f));
        // Four placeholder nodes give the view content before setValues is called.
        nodes.add(new ChoiceNode(1, "name1", true));
        nodes.add(new ChoiceNode(2, "name2", false));
        nodes.add(new ChoiceNode(3, "name3", true));
        nodes.add(new ChoiceNode(4, "name4", false));
        resetView();
    }

    private void resetView() {
        // The top 65% of the height holds the square icons and the rest holds the labels. With the
        // default 400 by 121.67 size and four nodes, topHeight is about 79.1, padding is 16 and
        // average is (400 - 79.1 - 32) / 3, about 96.3. The rectangles then start at x 16, 112,
        // 208 and 304, and the last one ends near 384, leaving 16 on the right.
        topHeight = totalHeight * 0.65f;
        bottomHeight = totalHeight - topHeight;
        padding = totalWidth * 0.04F;
        // With one node or none the step is zero, so a single rectangle sits at the left padding.
        average = nodes.size() > 1 ? (totalWidth - topHeight - padding * 2) / (nodes.size() - 1) : 0;

        bgRects = new ArrayList<Rect>(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            bgRects.add(new Rect((int) (i * average + padding), 0, (int) (i * average + topHeight + padding), (int) topHeight));
        }
        // The baseline is the middle of the label band, pushed down by the measured width of "x".
        y = totalHeight - bottomHeight * 0.5f + paint.measureText("x");
        invalidate();
    }

    public int getTotalCount() {
        return nodes.size();
    }


    /**
     * Returns the cached list itself, so its contents change on the next checkValues call.
     */
    public List<ChoiceNode> getValues() {
        return choicedNodes;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < nodes.size(); i++) {
            ic_chiose.setBounds(bgRects.get(i));
            if (nodes.get(i).isChecked) {
                // Checked nodes are drawn with the checked state so a state-list drawable can show
                // a different image; the others use the empty state.
                ic_chiose.setState(new int[]{android.R.attr.state_checked});
            } else {
                ic_chiose.setState(new int[]{android.R.attr.state_empty});

            }

            ic_chiose.draw(canvas);
            canvas.drawText(nodes.get(i).getShowName(), bgRects.get(i).centerX(), y, paint);
        }

        // The listener fires on every draw, including redraws with no change in selection, and it
        // receives the cached list itself.
        if (listener != null) {
            listener.choiceValue(choicedNodes);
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

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {


    }

    public boolean onSingleTapUp(MotionEvent ev) {

        for (int i = 0; i < nodes.size(); i++) {

            // Only the first rectangle that contains the tap is handled; the break ends the loop
            // after it.
            if (bgRects.get(i).contains((int) ev.getX(), (int) ev.getY())) {
                status = 1;


                int checkedCount = choicedNodes.size();

                if (isMultipleChoice) {

                    // In multiple mode at least one node stays checked. With two or more checked,
                    // a tap toggles the node; with exactly one checked, a tap can only add; with
                    // none checked, it checks the tapped node. For example, if only node 2 is
                    // checked, tapping node 2 leaves it checked, while tapping node 1 checks it as
                    // well.
                    if (checkedCount > 1) {
                        nodes.get(i).isChecked = !nodes.get(i).isChecked;
                    } else if (checkedCount == 1) {
                        if (!nodes.get(i).isChecked) {
                            nodes.get(i).isChecked = true;
                        }
                    } else {
                        nodes.get(i).isChecked = true;
                    }

                } else {
                    // Single mode checks the tapped node and clears every other node.
                    for (int j = 0; j < nodes.size(); j++) {
                        if (i == j) {
                            nodes.get(j).isChecked = true;
                        } else {
                            nodes.get(j).isChecked = false;
                        }
                    }
                }
                checkValues();

                break;
            }
        }

        // Redraws only when a node was hit; a tap outside all rectangles leaves status at -1.
        if (status != -1) {
            invalidate();
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The real size replaces the defaults before the geometry is recomputed.
        totalHeight = h;
        totalWidth = w;
        setLayoutParams(new LinearLayout.LayoutParams(w, h));
        resetView();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector, which calls onSingleTapUp; returning true
        // keeps this view receiving the rest of the gesture.
        gestureScanner.onTouchEvent(event);
        // status is cleared on finger up, after the detector has already handled the tap for this
        // event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (status != -1) {
                status = -1;
            }
        }
        return true;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置列表 以及是否允许多选
     *
     * @param nodes            数据源
     * @param isMultipleChoice 是否允许多选
     */
    public void setValues(List<ChoiceNode> nodes, boolean isMultipleChoice) {
        // The given list is stored directly, so later changes the caller makes to it affect
        // drawing.
        this.nodes = nodes;
        this.isMultipleChoice = isMultipleChoice;
        int checkedCount = checkValues();
        // With nothing checked, multiple mode checks every node and single mode checks the first
        // one. Single mode therefore needs a non-empty list, because get(0) throws on an empty
        // one.
        if (checkedCount == 0) {
            if (isMultipleChoice) {
                for (int i = 0; i < nodes.size(); i++) {
                    nodes.get(i).isChecked = true;
                }
            } else {
                nodes.get(0).isChecked = true;
            }

        } else if (checkedCount > 1 && !isMultipleChoice) {

            // In single mode with several nodes checked, the scan runs from the end and keeps only
            // the last checked node. With nodes 0 and 2 checked, node 2 stays checked and node 0
            // is cleared.
            boolean firstCheck = false;
            for (int i = nodes.size() - 1; i >= 0; i--) {

                if (nodes.get(i).isChecked) {
                    if (firstCheck) {
                        nodes.get(i).isChecked = false;
                    }

                    firstCheck = true;
                }
            }
        }
        // The cache is refilled after the flags are normalised, and resetView then rebuilds the
        // rectangles for the new node count.
        checkValues();
        resetView();
    }

    /**
     * A node that carries its own checked flag, which the view reads and writes directly.
     */
    public static class ChoiceNode extends SeekBarNode {

        boolean isChecked;


        public ChoiceNode(int value, String name, boolean isChecked) {
            super(value, name);
            this.isChecked = isChecked;
        }


    }

    public interface OnValueChangedListener {
        /**
         * 绘制时回调当前选中的节点
         * @param nodes
         */
        public void choiceValue(List<ChoiceNode> nodes);
    }
}
