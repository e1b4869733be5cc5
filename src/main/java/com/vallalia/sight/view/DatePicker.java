package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.vallalia.sight.compat.BitmapHelper;

import java.util.Calendar;

/**
 * Picks a year and a month (a card's valid-through date), no earlier than the minimum date and at
 * most END_YEARS years after it.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final int END_YEARS = 20;

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final Calendar mMinDate = Calendar.getInstance();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mYearPicker = new NumberPicker(context);
        mYearPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mYearPicker.setOnValueChangedListener(this);
        addView(mYearPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMonthPicker = new NumberPicker(context);
        mMonthPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) BitmapHelper.dip2px(context, 16);
        addView(mMonthPicker, lp);

        setMinDate(mMinDate.getTimeInMillis());
    }

    /**
     * Years before the minimum date's year, and months before its month in that year, cannot be
     * picked.
     */
    public void setMinDate(long minDate) {
        mMinDate.setTimeInMillis(minDate);
        final int minYear = mMinDate.get(Calendar.YEAR);
        final int year = Math.max(minYear, mYearPicker.getValue());
        mYearPicker.setMinValue(minYear);
        mYearPicker.setMaxValue(minYear + END_YEARS);
        mYearPicker.setValue(year);
        updateMonthRange();
    }

    /**
     * Shows the year and month (0 = January), moved up to the minimum date when earlier.
     */
    public void init(int year, int month) {
        mYearPicker.setValue(Math.min(Math.max(year, mYearPicker.getMinValue()), mYearPicker.getMaxValue()));
        updateMonthRange();
        mMonthPicker.setValue(Math.min(Math.max(month, mMonthPicker.getMinValue()), mMonthPicker.getMaxValue()));
    }

    /**
     * The picked month, on its first day.
     */
    public Calendar getCurrentCalendar() {
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYearPicker.getValue(), mMonthPicker.getValue(), 1);
        return cal;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateMonthRange();
    }

    private void updateMonthRange() {
        final int month = mMonthPicker.getValue();
        final int minMonth = mYearPicker.getValue() == mMinDate.get(Calendar.YEAR) ? mMinDate.get(Calendar.MONTH) : 0;
        // The displayed names must cover the range while it changes, so they are reset around it.
        mMonthPicker.setDisplayedValues(null);
        mMonthPicker.setMinValue(minMonth);
        mMonthPicker.setMaxValue(11);
        final String[] months = new String[12 - minMonth];
        for (int i = minMonth; i < 12; i++) {
            months[i - minMonth] = (i + 1) + "月";
        }
        mMonthPicker.setDisplayedValues(months);
        mMonthPicker.setValue(Math.max(month, minMonth));
    }
}
