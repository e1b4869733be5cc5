/*
 * Builds a scrollable calendar grid, one month after another, for choosing a departure date, and
 * returns the tapped day to the caller. onCreate reads the start date, the preselected date and a
 * day count from the intent extras. It then walks a Calendar one day at a time from the first of
 * the start month, adding a month header at each first day and a seven-cell row from
 * generateOneWeek at each new month or Sunday. Each cell's enabled and selected state comes from
 * compareCalendar against the start, selected and last dates and from the stock map of
 * OrderEditActivity.dOrder. The selectors from createBGSelector and createTextSelector draw that
 * state, and onClick turns a cell's millisecond tag back into a yyyy-MM-dd string under the
 * pickedDate extra and finishes.
 */
package com.vallalia.dangdi;

import com.vallalia.sight.utils.BaseFlipActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatepickActivity extends BaseFlipActivity implements View.OnClickListener {

    private ScrollView scrollView;

    private TextView titleTv;

    private LinearLayout calendarHead = null;

    /**
     * One "yyyy-MM-dd" format both parses the start and select extras and builds the stock map
     * lookup keys, so the caller's strings and the stock map keys must follow this pattern.
     */
    SimpleDateFormat formatter;

    public DatepickActivity() {
        formatter = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_datepick);
        setTitleBar("选择出发日期", true);

        scrollView = (ScrollView) findViewById(R.id.scrollDate);

        Bundle bundle = getIntent().getExtras();

        // start and select are expected as yyyy-MM-dd strings; ranger is how many days after start
        // stay pickable, which sets lastCal below.
        String start = bundle.getString("start");
        String select = bundle.getString("select");
        int ranger = bundle.getInt("ranger");

        // setTime returns null for an unparseable string, and startCal is cloned below without a
        // check, so start must parse.
        Calendar startCal = setTime(start);
        if (startCal != null) {
            QLog.d("--", startCal.toString());
        }
        Calendar selectCal = setTime(select);
        if (selectCal != null) {
            QLog.d("--", selectCal.toString());
        }


        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(layout);
        layout.setBackgroundResource(R.color.header_bg);

        int padding10 = DeviceUtil.dpToPixel(10);
        layout.setPadding(padding10, 0, padding10, padding10);

        LinearLayout week = null;

        // c walks from day 1 of the start month so each month's grid begins on its first day;
        // startCalDay records how far into the month the start date falls.
        Calendar c = (Calendar) startCal.clone();
        int startCalDay = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);

        Calendar lastCal = (Calendar) startCal.clone();
        lastCal.add(Calendar.DAY_OF_MONTH, ranger);

        int weekDays = 0;
        // cnts counts iterations from day 1 of the start month up to lastCal: with start on the
        // 15th and ranger 30, cnts is 45, and i = 44 lands on day 1 plus 44 days, which is
        // lastCal.
        int cnts = startCalDay + ranger;

        for (int i = 0; i < cnts; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            // 开始下一个月
            if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                // A new month closes the current row, if any, so a month's grid never shares a row
                // with the previous month.
                if (week != null)
                    layout.addView(week);
                week = generateOneWeek();

                // weekDays is the length of the current month (28 to 31); it marks the month's
                // last day and sizes the loop extension below.
                weekDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                calendarHead = (LinearLayout) View.inflate(this,
                        R.layout.item_calendar_header, null);
                layout.addView(calendarHead, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                setCalendarHead(calendarHead, c);

                // DAY_OF_WEEK is 1 for Sunday, so column 0 is Sunday and firstDay counts the
                // leading empty cells; a month starting on Wednesday (4) greys and disables
                // columns 0 to 2.
                int firstDay = c.get(Calendar.DAY_OF_WEEK) - 1;
                for (int d = 0; d < firstDay; d++) {
                    RelativeLayout item = (RelativeLayout) week.getChildAt(d);
                    item.setBackgroundColor(0xffebeeee);
                    item.setEnabled(false);
                }
            }
            // 但不是1号, 每到周日,都要新建一个calendar行
            else if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                if (week != null)
                    layout.addView(week);
                week = generateOneWeek();
            }

            // On the month's last day the cells after it are greyed and disabled: a last day on
            // Wednesday (DAY_OF_WEEK 4) sits in column 3, gives lastDay 3 and disables columns 4,
            // 5 and 6.
            if (c.get(Calendar.DAY_OF_MONTH) == weekDays) {
                int lastDay = 7 - c.get(Calendar.DAY_OF_WEEK);
                for (int d = 0; d < lastDay; d++) {
                    RelativeLayout item = (RelativeLayout) week.getChildAt(c.get(Calendar.DAY_OF_WEEK) + d);
                    item.setBackgroundColor(0xfff5f5f5);
                    item.setEnabled(false);
                }
            }



            // The column is DAY_OF_WEEK - 1, and child 0 of each cell is the day-number TextView
            // that generateOneWeek adds first.
            int index = c.get(Calendar.DAY_OF_WEEK) - 1;
            RelativeLayout dayLayout = (RelativeLayout) week.getChildAt(index);
            TextView dayTv = (TextView) dayLayout.getChildAt(0);
            dayTv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            // onClick rebuilds the date from this millisecond tag; padding cells never get a tag.
            dayLayout.setTag(c.getTimeInMillis());
            Date d = c.getTime();
            String key = formatter.format(d);

            // The order of checks matters. Days before start are disabled first, and the
            // preselected day is marked selected before the range and stock checks, so it stays
            // enabled even after lastCal or without stock. Other days are disabled when after
            // lastCal, missing from the stock map or at inventory 0, and with dOrder null only the
            // date range applies.
            if (compareCalendar(c, startCal) == -1) {
                dayLayout.setEnabled(false);
                dayTv.setTextColor(0xffe1e1e1);
            } else if (compareCalendar(c, selectCal) == 0) {
                dayLayout.setSelected(true);
            } else if (compareCalendar(c, lastCal) == 1) {
                dayLayout.setEnabled(false);
                dayTv.setTextColor(0xffe1e1e1);
            } else if (OrderEditActivity.dOrder != null
                    && !OrderEditActivity.dOrder.stockMap.containsKey(key)) {
                dayLayout.setEnabled(false);
                dayTv.setTextColor(0xffe1e1e1);
            } else if (OrderEditActivity.dOrder != null
                    && OrderEditActivity.dOrder.stockMap.containsKey(key)
                    && OrderEditActivity.dOrder.stockMap.get(key).inventory == 0) {
                dayLayout.setEnabled(false);
                dayTv.setTextColor(0xffe1e1e1);
            }

            // On reaching lastCal, cnts grows by the days left in that month so the rest of the
            // month is still drawn, disabled because it falls after lastCal; lastCal on the 14th
            // of a 30-day month adds 16 iterations, and the last of those adds 0.
            if (i == cnts - 1) {
                cnts += weekDays - c.get(Calendar.DAY_OF_MONTH);
            }
        }

        // Rows are otherwise appended only when the next one starts, so the final row has to be
        // added here.
        if (week != null)
            layout.addView(week);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the TCAgent analytics session begun in onResume.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // The event is recorded on every resume, not only on first creation.
        TCAgent.onEvent(this, "141");
    }

    /**
     * MONTH is zero-based, so 1 is added before showing it.
     */
    private void setCalendarHead(LinearLayout calendarHead, Calendar mCal) {
        TextView year = (TextView) calendarHead.findViewById(R.id.calendar_year);
        TextView month = (TextView) calendarHead.findViewById(R.id.calendarMonth);

        year.setText(mCal.get(Calendar.YEAR) + "年");
        month.setText((mCal.get(Calendar.MONTH) + 1) + "月");
    }

    /**
     * Each of the seven cells gets weight 1 so the row splits evenly, a height of 60 px, 2 px
     * margins, a state background and the activity as click listener. Child 0 is the day number
     * and child 1 a smaller bottom label left empty here.
     */
    private LinearLayout generateOneWeek() {
        LinearLayout week = new LinearLayout(this);
        week.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        week.setBackgroundColor(0xfff5f5f5);

        week.setPadding(DeviceUtil.dpToPixel(3), 0, DeviceUtil.dpToPixel(3), 0);

        for (int i = 0; i < 7; i++) {
            RelativeLayout day = new RelativeLayout(this);

            LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60, 1);
            rl.setMargins(2, 2, 2, 2);
            day.setLayoutParams(rl);
            day.setOnClickListener(this);
            day.setBackgroundDrawable(createBGSelector(0xffe0e6e6, 0xff30b5b9, 0xffebeeee));

            TextView head = new TextView(this);
            head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            head.setTextColor(createTextSelector(0xff333333, 0xffffffff, 0xffe1e1e1));

            TextView bottom = new TextView(this);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            bottom.setTextColor(0xff999999);

            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            pa.leftMargin = 8;
            day.addView(head, 0, pa);

            RelativeLayout.LayoutParams pa2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pa2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pa2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            day.addView(bottom, 1, pa2);

            week.addView(day, i);
        }

        return week;
    }

    /**
     * ColorStateList uses the first matching state set, so pressed or selected enabled cells get
     * press, other enabled cells get nor, and the empty set catches disabled cells; reordering the
     * rows changes which color wins.
     */
    private ColorStateList createTextSelector(int nor, int press, int disabled) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, //pressed
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{},
        }, new int[]{press, press, nor, disabled});
    }

    /**
     * Uses the same first-match order as createTextSelector, so disabled cells fall through to the
     * empty state set and selected cells share the pressed color.
     */
    private StateListDrawable createBGSelector(int nor, int pressed, int disable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable cd_nor = new ColorDrawable(nor);
        ColorDrawable cd_press = new ColorDrawable(pressed);
        ColorDrawable cd_disabled = new ColorDrawable(disable);

        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                cd_press);
        stateListDrawable.addState(
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                cd_press);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                cd_nor);
        stateListDrawable.addState(new int[]{}, cd_disabled);
        return stateListDrawable;
    }

    /**
     * Returns the parsed day, or null when formatter.parse throws ParseException.
     */
    private Calendar setTime(String strTime) {
        Calendar time = (Calendar) Calendar.getInstance().clone();
        try {
            time.setTime(formatter.parse(strTime));
        } catch (ParseException e) {
            time = null;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Compares year, then month, then day of month and ignores time of day, returning -1, 0 or 1;
     * day 31 of one month against day 1 of the next returns -1 at the month check.
     */
    private int compareCalendar(Calendar c1, Calendar c2) {
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
            return 1;
        } else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
            return -1;
        } else if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
            return 1;
        } else if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
            return -1;
        } else if (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
            return 1;
        } else if (c1.get(Calendar.DAY_OF_MONTH) < c2.get(Calendar.DAY_OF_MONTH)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Padding cells carry no tag and are ignored.
        if (v.getTag() != null) {
            long time = (Long) v.getTag();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The result reuses the launching intent, so the caller gets back its own extras plus
            // pickedDate.
            setResult(Activity.RESULT_OK, getIntent().putExtra("pickedDate",
                    formatter.format(calendar.getTime())));
            finish();
        }
    }
}
