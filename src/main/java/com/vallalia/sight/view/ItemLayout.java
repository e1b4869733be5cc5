/*
 * Builds a horizontal list row in code: a title TextView with an optional left icon, an optional
 * right-side TextView, and a trailing arrow TextView carrying the item_arrow drawable. The
 * constructor reads styled attributes into these views. Once mInited is set, the addView override
 * keeps the arrow as the last child, so children added later from XML or by setRightText land
 * before it. The row blocks focus for its descendants, so focus goes to the row as a whole.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.compat.BitmapHelper;

/**
 * template function of common list item layout
 */
public class ItemLayout extends LinearLayout {
    /**
     * mType values: TYPE_TEXT is chosen when the rightText or hint attribute is present; TYPE_NONE
     * means no right view is created at construction.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_NONE = -2;

    private static final int DEFAULT_TEXT_SIZE_DP = 18;
    private static final int DEFAULT_ICON_PADDING = 5;

    private final TextView mTitle;
    private final TextView mArrow;

    /**
     * Stays false while the constructor adds its own children, so those take the plain addView
     * path; mArrow is still null at that point.
     */
    private boolean mInited = false;

    private boolean mShowArrow;
    private boolean mIsSingleLine;
    private int mType = TYPE_NONE;
    private View mRightView;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        // title
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The title text size falls back to 18dp converted to pixels, and the colour falls back to
        // gray when the attribute gives no ColorStateList.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ItemLayout);
        setText(a.getText(2));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(0,
                        (int) dip2px(DEFAULT_TEXT_SIZE_DP)));
        ColorStateList textColor = a
                .getColorStateList(1);
        setTextColor(textColor == null ? ColorStateList
                .valueOf(Color.GRAY) : textColor);
        setIcon(a.getDrawable(5));
        mTitle.setCompoundDrawablePadding((int) a.getDimension(
                6, dip2px(DEFAULT_ICON_PADDING)));
        // The single-line flag is applied to the title only here; a later setSingleLine call just
        // updates the stored flag and does not change the title view.
        setSingleLine(a.getBoolean(3, true));
        mTitle.setSingleLine(isSingleLine());
        if (isSingleLine()) {
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The title's weight defaults to 1 and the arrow's to 0, so the title takes the spare
        // width and pushes the right text and the arrow toward the right edge.
        addView(mTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                        .getFloat(4, 1)));

        CharSequence rightText = a.getText(9);
        CharSequence hint = a.getText(10);
        // Example: with a hint but no rightText, mType becomes TYPE_TEXT and setRightText creates
        // an empty right TextView that shows the hint.
        if (hint != null || rightText != null) {
            mType = TYPE_TEXT;
        }
        switch (mType) {
        case TYPE_TEXT:
            setRightText(rightText, hint);
            break;
        }

        // arrow
        mArrow = new TextView(context);
        final int arrow_padding = (int) BitmapHelper.dip2px( context, 3 );
        mArrow.setPadding( arrow_padding, arrow_padding, arrow_padding, arrow_padding );
        mArrow.setText("");
        mArrow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.item_arrow, 0);
        setShowArrow(a.getBoolean(7, true));

        addView(mArrow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                        .getFloat(8, 0)));

        mInited = true;

        a.recycle();
    }

    private float dip2px(float dpVal) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, 
                getResources().getDisplayMetrics());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Re-adding the arrow through super.addView(mArrow) comes back into this override; the
        // equals check sends that call straight to super instead of recursing. Example: with
        // title, right text and arrow present, adding view V at index -1 gives title, right text,
        // V, arrow.
        if (mInited && !child.equals(mArrow)) {
            // 始终保证arrow 在lyt的最后面
            removeView(mArrow);
            super.addView(child, index, params);
            super.addView(mArrow);
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Returns an empty string, never null, when there is no right view or it is not a TextView.
     */
    public String getRightText() {
        if (mRightView != null) {
            if (mRightView instanceof TextView) {
                return ((TextView)mRightView).getText().toString();
            }
        }
        return "";
    }

    /**
     * Unchecked cast: a caller asking for the wrong type gets a ClassCastException at its own
     * assignment, not here.
     */
    public <T extends View> T getRightView() {
        return (T) mRightView;
    }

    public CharSequence getText() {
        return mTitle.getText();
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isSingleLine() {
        return mIsSingleLine;
    }

    public void setIcon(int resId) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setIcon(Drawable drawable) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                null);
    }

    public void setRightText(CharSequence text, CharSequence hint) {
        // Replaces a missing or non-TextView right view with a new TextView; after construction,
        // addView places it just before the arrow. Every call resets size to 18dp, colour to black
        // and gravity to right/center-vertical, overriding earlier styling.
        if (mRightView == null || !(mRightView instanceof TextView)) {
            removeView(mRightView);
            mRightView = new TextView(getContext());
            addView(mRightView);
        }
        ((TextView)mRightView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        ((TextView)mRightView).setTextColor(Color.BLACK);
        ((TextView)mRightView).setText(text);
        ((TextView)mRightView).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ((TextView)mRightView).setHint(hint);
    }
    
    public void setRightText(String text) {
        setRightText(text, null);
    }


    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
        mArrow.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
    }

    public void setSingleLine(boolean singleLine) {
        mIsSingleLine = singleLine;
    }

    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        mTitle.setTextColor(colors);
    }

    public void setTextGravity(int gravity) {
        // Changes the title's LinearLayout params in place without requesting a layout, so the new
        // gravity shows at the next layout pass.
        LayoutParams lp = (LayoutParams) mTitle
                .getLayoutParams();
        lp.gravity = gravity;
    }

    /**
     * Unit-less variant; TextView treats the value as scaled pixels.
     */
    public void setTextSize(float textSize) {
        mTitle.setTextSize(textSize);
    }

    /**
     * 
     * @param unit
     *            COMPLEX_UNIT_PX like this
     * @param size
     */
    public void setTextSize(int unit, float size) {
        mTitle.setTextSize(unit, size);
    }
}
