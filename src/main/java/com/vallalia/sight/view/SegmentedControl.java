/*
 * Builds a horizontal row of equally weighted buttons, one per label, and marks one of them as
 * checked. setTabArray picks backgrounds and text colors for a style, removes any old buttons and
 * calls genButton, which creates the buttons and wires each click to setCheck with that button's
 * index. setCheck recolors every button, disables the chosen one, stores its index and notifies
 * the listener. Labels can also come from a string-array resource given in XML.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;

import java.util.ArrayList;

public class SegmentedControl extends LinearLayout {
    private int leftSelector = R.drawable.segment_left;
    private int rightSelector = R.drawable.segment_right;
    private int centerSelector = R.drawable.segment_center;
    /**
     * Index 0 is the text color of unchecked buttons and index 1 that of the checked one.
     */
    private int[] textColors = {Color.WHITE, -14696502};

    private ArrayList<SegmentedControlButton> mTabButton = new ArrayList<SegmentedControlButton>();
    private String[] nameArray = null;
    private int currentIndex = 0;
    private OnCheckedChangeListener listener = null;
    public static final int BUTTON_STYLE_COMMON = 0;
    public static final int BUTTON_STYLE_FILTER = 1;

    public SegmentedControl(Context context) {
        super(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabButton = new ArrayList<SegmentedControlButton>();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl);
            // Attribute index 0 is read as a string-array resource id; with the default of -1
            // nothing is built until setTabArray is called.
            int arrayID = ta.getResourceId(0, -1);
            if (arrayID >= 0) {
                nameArray = this.getResources().getStringArray(arrayID);
                setTabArray(nameArray);
            }
            ta.recycle();
        }
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Needs nameArray to be set. It does not call setCheck, so new buttons all start enabled and
     * currentIndex keeps its old value until a tab is checked.
     */
    private void genButton() {
        setGravity(Gravity.CENTER);
        // The background depends on position: first gets the left shape, last the right, the rest
        // the center one; a single label gets only the left shape because the first test wins.
        for (int i = 0; i < nameArray.length; i++) {
            SegmentedControlButton tempBtn = new SegmentedControlButton(getContext());
            if (i == 0) {
                tempBtn.setBackgroundResource(leftSelector);
            } else if (i == nameArray.length - 1) {
                tempBtn.setBackgroundResource(rightSelector);
            } else {
                tempBtn.setBackgroundResource(centerSelector);
            }
            tempBtn.setPadding(px(10), px(5), px(10), px(5));
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tempBtn.setText(nameArray[i]);
            tempBtn.setIndex(i);
            tempBtn.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheck(tempBtn.getIndex());
                }
            }));
            addButton(tempBtn);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, dropping any fraction.
     */
    private int px(float dip) {
        int p = (int) BitmapHelper.dip2px(getContext(), dip);
        return p;
    }

    private void reset() {
        mTabButton.clear();
        removeAllViews();
    }

    public void addButton(SegmentedControlButton btn) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Full width with weight 1 on every button splits the row into equal shares.
        param.weight = 1;
        mTabButton.add(btn);
        this.addView(btn, param);
    }

    public ArrayList<SegmentedControlButton> getButtons() {
        // Returns the internal list itself, so changes to it alter which buttons setCheck and
        // setTabLabelName act on.
        return mTabButton;
    }

    public int getCheckedIndex() {
        return currentIndex;
    }

    public String getTabItemName(int index) {
        return index < nameArray.length ? nameArray[index] : "";
    }

    public void setCheck(int checkId) {

        // Only the upper bound is checked: an id at or past the button count is ignored, while a
        // negative id reaches ArrayList.get and throws.
        if (checkId < mTabButton.size()) {
            for (int j = 0; j < mTabButton.size(); j++) {

                mTabButton.get(j).setEnabled(true);
                mTabButton.get(j).setTextColor(textColors[0]);

            }
            currentIndex = checkId;
            // A disabled button gets no clicks, so tapping the checked tab does nothing; calling
            // setCheck directly with the same index still notifies the listener.
            mTabButton.get(checkId).setEnabled(false);
            mTabButton.get(checkId).setTextColor(textColors[1]);

            if (listener != null) {
                listener.onCheckedChanged(this, checkId);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setTabArray(String[] args) {
        setTabArray(args, BUTTON_STYLE_COMMON);
    }

    public void setTabArray(String[] args, int style) {
        // A style that matches no case keeps the previous drawables and colors.
        switch (style) {
        case BUTTON_STYLE_COMMON:
            leftSelector = R.drawable.segment_left;
            rightSelector = R.drawable.segment_right;
            centerSelector = R.drawable.segment_center;
            textColors = new int[] { Color.parseColor(getResources().getString(R.color.qunar_blue)),
                    -14696502 };
            break;
        case BUTTON_STYLE_FILTER:
            leftSelector = R.drawable.base_filter_left_dot_selector;
            rightSelector = R.drawable.base_filter_right_dot_selector;
            centerSelector = R.drawable.base_filter_dot_selector;
            textColors = new int[] { Color.GRAY, Color.WHITE };
            break;

        }
        // Old buttons are removed before the new ones are built, so the two sets are not shown
        // side by side.
        if (mTabButton.size() > 0) {
            reset();
        }
        this.nameArray = args;
        genButton();
    }

    public void setTabLabelName(String labelStr, int index) {
        // Only the button text changes; nameArray keeps the old label, which getTabItemName still
        // returns.
        mTabButton.get(index).setText(labelStr);
    }

    // 控件条Tab监听
    public interface OnCheckedChangeListener {

        // 选择Tab的下标
        void onCheckedChanged(LinearLayout group, int checkId);
    }

}
