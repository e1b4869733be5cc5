/*
 * Shows a month-by-month date picker for a ticket's price calendar and returns the tapped day's
 * price entry to the caller. The calendar data arrives either in the launch bundle or from a
 * SIGHT_PRICECALENDAR request, whose reply lands in onMsgSearchComplete. toCalendar then builds a
 * SightCalendarParam, and updateData lays out every month from the current month through the last
 * priced date as rows of seven day cells, each followed by a holiday strip. BusinessStateHelper
 * switches between the loading, content, description and network-failure views. A cell's tag holds
 * its price item, and onClick sends that item back via setResult.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.holiday.HolidayDao;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightCalendarParam;
import com.vallalia.sight.model.param.sight.SightPriceCalendarParam;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult.SightPriceCalendarItem;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QDescView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SightDatepickActivity extends BaseFlipActivity {

    /**
     * Message sent to mHandler once the layout holds the selected day, so the handler from
     * genCallback can scroll to startMonthHead.
     */
    private final static int MSG_INITPOSITION = 11;
    SightPriceCalendarResult sightPriceCalendarResult;
    private SightCalendarParam datepickerParam = null;
    private LinearLayout calendarHead = null;
    /**
     * Holiday names keyed by "yyyy-MM", with a zero-padded month, as looked up in
     * generateHolidayLine.
     */
    private HashMap<String, List<String>> holidaysOfMonth;
    LinearLayout startMonthHead = null;
    /**
     * Price items keyed by their "yyyy-MM-dd" date string, rebuilt by generatePriceMap on every
     * updateData call.
     */
    private Map<String, SightPriceCalendarItem> priceMap;
    /**
     * The day chosen earlier, passed in by the caller; when null, toCalendar preselects the first
     * priced date.
     */
    private SightPriceCalendarItem sightPriceCalendarItem;
    private SightPreOrderResult preOrderResult;
    @From(R.id.scrollView)
    ScrollView scrollView;
    @From(R.id.qdv_desc)
    private QDescView qdvDesc;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;// 加载中
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.btn_retry)
    private Button btnRetry;

    private BusinessStateHelper stateHelper;

    /**
     * @param sightPriceCalendarItem 可选
     * @param priceCalendarResult    可选
     * @param preOrderResult    必填
     */
    public static void startActivityForResult(IBaseActFrag frag,
            SightPriceCalendarResult priceCalendarResult, SightPreOrderResult preOrderResult,
            SightPriceCalendarItem sightPriceCalendarItem, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightPriceCalendarItem", sightPriceCalendarItem);
        bundle.putSerializable("SightPriceCalendarResult", priceCalendarResult);
        bundle.putSerializable("SightPreOrderResult", preOrderResult);
        frag.qStartActivityForResult(SightDatepickActivity.class, bundle, requestCode);
    }

    @Override
    protected Handler.Callback genCallback() {
        return new DatepickScrollHandler(this);
    }

    /**
     * ColorStateList takes the first state set that matches, so pressed and selected come before
     * plain enabled, and the empty set, which matches anything, comes last as the disabled color.
     */
    private ColorStateList createTextSelector(int color, int pressedColor, int disabledColor) {
        ColorStateList csl = new ColorStateList(new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_selected, android.R.attr.state_enabled},
                {android.R.attr.state_enabled},
                {}
        }, new int[]{
                pressedColor,
                pressedColor,
                color,
                disabledColor
        });
        return csl;
    }

    /**
     * Same first-match rule as createTextSelector: pressed or selected enabled cells get
     * selectedColor, other enabled cells get color, and a disabled cell falls through to the empty
     * state set.
     */
    private StateListDrawable createBGSelector(int color, int selectedColor, int disabledColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = new ColorDrawable(color);
        Drawable selected = new ColorDrawable(selectedColor);
        Drawable disabled = new ColorDrawable(disabledColor);
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                selected);
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                selected);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, disabled);
        return bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_datepicker_page);
        // myBundle is read only after super.onCreate; a missing bundle leaves all three fields
        // null.
        if (myBundle != null) {
            sightPriceCalendarItem = (SightPriceCalendarItem) myBundle
                    .getSerializable("SightPriceCalendarItem");
            preOrderResult = (SightPreOrderResult) myBundle.getSerializable("SightPreOrderResult");
            sightPriceCalendarResult = (SightPriceCalendarResult) myBundle
                    .getSerializable("SightPriceCalendarResult");
        }
        stateHelper = new BusinessStateHelper(this, scrollView, rlLoadingContainer,
                llNetworkFailed, qdvDesc, null);
        // 加载中
        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        btnRetry.setOnClickListener(new DebouncedClickListener(this));
        // With calendar data supplied by the caller no request is made; the runnable is posted 100
        // ms later rather than run straight away.
        if (sightPriceCalendarResult != null) {
            mHandler.postDelayed(new DatepickToCalendarRunnable(this), 100);
        } else {
            requestCalendar();
        }
        setTitleBar("选择游玩日期", true);
    }

    /**
     * Reads preOrderResult.data, so preOrderResult must have been supplied. The reply comes back
     * through onMsgSearchComplete and a failure through onNetError.
     */
    private void requestCalendar() {
        SightPriceCalendarParam param = new SightPriceCalendarParam();
        param.classify = preOrderResult.data.classify;
        param.pid = preOrderResult.data.pid;
        param.priceId = preOrderResult.data.priceId;
        Request.startRequest(param, Integer.valueOf(0), ServiceMap.SIGHT_PRICECALENDAR,
                mHandler, Request.RequestFeature.ADD_INSERT2HEAD);
    }

    /**
     * Expects a non-empty calendars list, as onMsgSearchComplete checks: the first entry is the
     * default selection and the last entry's date ends the range. Example: today plus a last
     * priced date 15 days later gives a dateRange of whatever getIntervalDays returns for those
     * two dates, then maxCalendar in updateData is today plus that many days.
     */
    final void toCalendar(final SightPriceCalendarResult _sightPriceCalendarResult) {
        SightCalendarParam _datepickerParam = new SightCalendarParam();
        _datepickerParam.datePrices = _sightPriceCalendarResult.data.calendars;
        _datepickerParam.dateRange = DateTimeUtils.getIntervalDays(
                DateTimeUtils.getCurrentDateTime(),
                DateTimeUtils
                        .getCalendarByPattern(
                                _sightPriceCalendarResult.data.calendars
                                        .get(_sightPriceCalendarResult.data.calendars.size() - 1).date,
                                "yyyy-MM-dd"));
        _datepickerParam.startDate = DateTimeUtils.getCurrentDateTime();
        if (sightPriceCalendarItem == null) {
            _datepickerParam.selectedDay = DateTimeUtils.getCalendarByPattern(
                    _sightPriceCalendarResult.data.calendars.get(0).date, "yyyy-MM-dd");
        } else {
            _datepickerParam.selectedDay = DateTimeUtils.getCalendarByPattern(
                    sightPriceCalendarItem.date, "yyyy-MM-dd");
        }
        datepickerParam = _datepickerParam;
        updateData();
        // 显示内容
        stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
    }

    /**
     * Builds the full picker into scrollView. The loop starts at the 1st of the start month, adds
     * a header and a fresh week row at each month start, and starts a new row on each Sunday. It
     * blanks the cells before the 1st and after the month's last day, then fills each date cell
     * with its day number, price and enabled state.
     */
    private void updateData() {
        holidaysOfMonth = new HolidayDao(this, null).groupByMonth();
        generatePriceMap();
        // 最终排布
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(baseLayout);

        baseLayout.setBackgroundResource(R.drawable.bg_home_tips);
        baseLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(15));

        LinearLayout curWeek = null;
        // 放置持有日期的curDay
        Calendar curDay = (Calendar) datepickerParam.startDate.clone();
        // Day of month of the start date, added to dateRange so the loop also covers the days from
        // the 1st up to today. Example: start on the 20th with dateRange 15 gives limit 35.
        int curIndent = curDay.get(Calendar.DAY_OF_MONTH);
        // 该月1号
        curDay.set(Calendar.DAY_OF_MONTH, 1);

        Calendar maxCalendar = (Calendar) datepickerParam.startDate.clone();
        maxCalendar.add(Calendar.DAY_OF_MONTH, datepickerParam.dateRange);
        int curMonthDays = 0;
        LinearLayout monthHolidayLine = null;
        LinearLayout monthBaseLinearLayout = null;
        // limit is rewritten inside the loop (see the last-day step), so the number of passes can
        // grow past its first value.
        for (int i = 0, limit = datepickerParam.dateRange + curIndent; i < limit; i++) {
            if (curDay.get(Calendar.DAY_OF_MONTH) == 1) {
                if (curWeek != null) {
                    baseLayout.addView(curWeek);
                }
                // The holiday strip built on the previous month's last day is added only after
                // that month's final week row, just before the next header.
                if (i != 0 && monthHolidayLine != null) {
                    baseLayout.addView(monthHolidayLine);
                }
                curWeek = generateOneWeek();
                curMonthDays = curDay.getActualMaximum(Calendar.DAY_OF_MONTH);
                monthBaseLinearLayout = (LinearLayout) View.inflate(this,
                        R.layout.layout_calendar_head, null);
                baseLayout.addView(monthBaseLinearLayout,
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                calendarHead = monthBaseLinearLayout;
                setCalendarHead(monthBaseLinearLayout, curDay);
                // DAY_OF_WEEK runs from Sunday = 1, so column 0 is Sunday. Example: a 1st falling
                // on Wednesday (4) gives firstDay 3, and columns 0–2 are greyed and disabled.
                int firstDay = curDay.get(Calendar.DAY_OF_WEEK) - 1;
                for (int index = 0; index < firstDay; index++) {
                    RelativeLayout itemView = (RelativeLayout) curWeek.getChildAt(index);
                    itemView.setBackgroundColor(0xFFF5F5F5);
                    itemView.setEnabled(false);
                }
            } else if (curDay.get(Calendar.DAY_OF_WEEK) == 1) {
                if (curWeek != null) {
                    baseLayout.addView(curWeek);
                }
                curWeek = generateOneWeek();
            }

            // Example: a last day on Thursday (5) gives limitIndex 2 and disables columns 5 and 6.
            // A last day on Saturday (7) disables nothing.
            if (curDay.get(Calendar.DAY_OF_MONTH) == curMonthDays) {
                // this is the last day of the month, fill the rest of the
                // week days
                for (int index = 0, limitIndex = 7 - curDay.get(Calendar.DAY_OF_WEEK); index < limitIndex; index++) {
                    RelativeLayout itemView = (RelativeLayout) curWeek.getChildAt(curDay
                            .get(Calendar.DAY_OF_WEEK) + index);
                    itemView.setBackgroundColor(0xFFF5F5F5);
                    itemView.setEnabled(false);
                }

                monthHolidayLine = generateHolidayLine(curDay);
            }

            // Relies on generateOneWeek's layout: column = DAY_OF_WEEK - 1, child 0 is the day
            // text and child 1 is the price text.
            RelativeLayout itemView = (RelativeLayout) curWeek.getChildAt(curDay
                    .get(Calendar.DAY_OF_WEEK) - 1);
            TextView tvDate = (TextView) itemView.getChildAt(0);
            tvDate.setText(String.valueOf(curDay.get(Calendar.DAY_OF_MONTH)));
            TextView textView_rmb = (TextView) itemView.getChildAt(1);
            SightPriceCalendarItem sightPriceCalendarItem = priceMap
                    .get(DateTimeUtils.printCalendarByPattern(curDay, "yyyy-MM-dd"));
            // A cell's tag is its price item, or null when the date has no entry. onClick returns
            // only tagged cells.
            itemView.setTag(sightPriceCalendarItem);

            // 时间小于今天，点击不给后续响应，文字置为灰色
            if (compareCalendar(curDay, datepickerParam.startDate) == -1) {
                itemView.setEnabled(false);
                tvDate.setTextColor(0xFFE1E1E1);
                // 被选中
            } else if (compareCalendar(curDay, datepickerParam.selectedDay) == 0) {
                itemView.setSelected(true);
                startMonthHead = calendarHead;
                // 时间超出可选范围，点击不给后续响应，文字置为灰色
            } else if (compareCalendar(curDay, maxCalendar) == 1) {
                itemView.setEnabled(false);
                tvDate.setTextColor(0xFFE1E1E1);
            }

            // Applied after the date checks, so a cell with no price entry or an empty price is
            // disabled even if it is the preselected day.
            if (sightPriceCalendarItem == null) {
                tvDate.setTextColor(0xFFE1E1E1);
                itemView.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(sightPriceCalendarItem.price)) {
                    tvDate.setTextColor(0xFFE1E1E1);
                    itemView.setEnabled(false);
                } else {
                    textView_rmb.setText("￥" + sightPriceCalendarItem.price);
                }
            }

            // 如果这是最后一天, 跨月在这里处理
            if (i == limit - 1) {
                limit = i + 1 + (curMonthDays - curDay.get(Calendar.DAY_OF_MONTH));
            }
            curDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The last week row and the last holiday strip are still pending when the loop ends, so
        // they are added here.
        if (curWeek != null) {
            baseLayout.addView(curWeek);
        }
        if (monthHolidayLine != null) {
            baseLayout.addView(monthHolidayLine);
        }
        // The scroll message is sent only if some drawn day matched selectedDay.
        if (startMonthHead != null) {
            mHandler.sendEmptyMessageDelayed(MSG_INITPOSITION, 100);
        }
    }

    /**
     * @return day1<day2返回-1, day1=day2返回0, day1>day2返回1
     */
    private int compareCalendar(Calendar day1, Calendar day2) {
        if (day1.get(Calendar.YEAR) > day2.get(Calendar.YEAR)) {
            return 1;
        } else if (day1.get(Calendar.YEAR) < day2.get(Calendar.YEAR)) {
            return -1;
        } else {// =
            if (day1.get(Calendar.MONTH) > day2.get(Calendar.MONTH)) {
                return 1;
            } else if (day1.get(Calendar.MONTH) < day2.get(Calendar.MONTH)) {
                return -1;
            } else {
                if (day1.get(Calendar.DAY_OF_MONTH) > day2.get(Calendar.DAY_OF_MONTH)) {
                    return 1;
                } else if (day1.get(Calendar.DAY_OF_MONTH) < day2.get(Calendar.DAY_OF_MONTH)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Builds the holiday strip for curDay's month: names two to a row, each taking half the width.
     * An odd count leaves a lone half-width item on the last row. Example: MONTH 2 (0-based) gives
     * "03", so the lookup key is the year plus "-03".
     */
    private LinearLayout generateHolidayLine(Calendar curDay) {
        String str_month;
        // Calendar.MONTH is 0-based, so values below 9 are January to September and need a leading
        // zero.
        if (curDay.get(Calendar.MONTH) < 9) {
            str_month = "0" + (curDay.get(Calendar.MONTH) + 1);
        } else {
            str_month = String.valueOf(curDay.get(Calendar.MONTH) + 1);
        }
        List<String> currentMonthList = null;
        if (holidaysOfMonth != null) {
            currentMonthList = holidaysOfMonth.get(curDay.get(Calendar.YEAR) + "-" + str_month);
        }
        LinearLayout monthholidayLayout = new LinearLayout(this);
        monthholidayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        monthholidayLayout.setOrientation(LinearLayout.VERTICAL);
        monthholidayLayout.setBackgroundColor(0xFFF5F5F5);
        LinearLayout lastLine = null;
        if (currentMonthList != null) {
            for (int index = 0; index < currentMonthList.size(); index++) {
                // Each even index starts a new row, and the row before it is committed first.
                if (index % 2 == 0) {
                    if (lastLine != null) {
                        monthholidayLayout.addView(lastLine);
                    }
                    lastLine = new LinearLayout(this);
                    lastLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    lastLine.setOrientation(LinearLayout.HORIZONTAL);
                    lastLine.setBackgroundColor(0xFFF5F5F5);
                }
                TextView holidayItem = new TextView(this);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                holidayItem.setLayoutParams(params);
                holidayItem.setPadding(dpToPx(8), 0, 0, 0);
                holidayItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                holidayItem.setGravity(Gravity.LEFT);
                holidayItem.setTextColor(0xFF333333);
                holidayItem.setText(currentMonthList.get(index));
                lastLine.addView(holidayItem);
            }
        }
        // The trailing row is added here because the loop only commits rows when the next one
        // starts. A month with no holidays gets bottom padding only.
        if (lastLine != null) {
            monthholidayLayout.addView(lastLine);
            monthholidayLayout.setPadding(0, dpToPx(4), 0, dpToPx(6));
        } else {
            monthholidayLayout.setPadding(0, 0, 0, dpToPx(14));
        }

        return monthholidayLayout;
    }

    /**
     * Makes one row of seven equal-weight cells that share this activity as click listener. Each
     * cell's child order, day text at 0 and price text at 1, is what updateData reads back by
     * index.
     */
    private LinearLayout generateOneWeek() {
        LinearLayout oneWeek = new LinearLayout(this);
        oneWeek.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        oneWeek.setBackgroundColor(0xFFF5F5F5);
        oneWeek.setPadding(dpToPx(3), 0, dpToPx(3), 0);
        for (int i = 0; i < 7; i++) {
            RelativeLayout itemView = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(40), 1);
            params.setMargins(dpToPx(1.5f), dpToPx(1.5f), dpToPx(1.5f), dpToPx(1.5f));
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(this);
            itemView.setBackgroundDrawable(createBGSelector(0xFFE0E6E6, 0xFF30B5B9, 0xFFEBEEEE));
            TextView tv_day = new TextView(this);
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_day.setTextColor(createTextSelector(0xFF333333, 0xFFFFFFFF, 0xFFE1E1E1));
            TextView tv_price = new TextView(this);
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_price.setTextColor(createTextSelector(0xFF999999, 0xFFFFFFFF, 0xFFE1E1E1));

            RelativeLayout.LayoutParams mParam_day = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParam_day.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mParam_day.leftMargin = dpToPx(5);
            itemView.addView(tv_day, 0, mParam_day);
            RelativeLayout.LayoutParams mParam_price = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParam_price.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParam_price.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemView.addView(tv_price, 1, mParam_price);
            oneWeek.addView(itemView, i);
        }
        return oneWeek;
    }

    /**
     * Truncates the dip2px result toward zero, so fractional values such as 1.5 dp may lose up to
     * one pixel.
     */
    private int dpToPx(float dp) {
        return (int) BitmapHelper.dip2px(this, dp);
    }

    private void setCalendarHead(LinearLayout monthBaseLinearLayout, Calendar curDay) {
        TextView title_year = (TextView) monthBaseLinearLayout
                .findViewById(R.id.textView_selectdata_year);
        TextView title_month = (TextView) monthBaseLinearLayout
                .findViewById(R.id.textView_selectdata_month);
        title_year.setText(curDay.get(Calendar.YEAR) + "年");
        // MONTH is 0-based, hence the +1 before the month suffix.
        title_month.setText(curDay.get(Calendar.MONTH) + 1 + "月");
    }

    /**
     * A later item with the same date replaces an earlier one.
     */
    private void generatePriceMap() {
        priceMap = new HashMap<String, SightPriceCalendarItem>();
        for (SightPriceCalendarItem item : datepickerParam.datePrices) {
            priceMap.put(item.date, item);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry button shares this listener with the day cells, and a retry shows the loading
        // state again before re-requesting.
        if (v.equals(btnRetry)) {
            // 加载中
            stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            requestCalendar();
        } else {
            // Cells with a null tag give no result: padding cells, dates with no price entry, and
            // any cell tapped while enabled but untagged.
            if (v.getTag() != null) {
                // The reply reuses the launch extras, so the caller gets back its own values plus
                // the chosen item and the current calendar result, under the launch keys.
                Bundle b = getIntent().getExtras();
                b.putSerializable("SightPriceCalendarItem",
                        (SightPriceCalendarItem) v.getTag());
                b.putSerializable("SightPriceCalendarResult", sightPriceCalendarResult);
                setResult(RESULT_OK, new Intent().putExtras(b));
                finish();
            }
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
            case SIGHT_PRICECALENDAR: {
                SightPriceCalendarResult result = (SightPriceCalendarResult) param.result;
                // bstatus.code 0 counts as success. The result is kept even when it holds no
                // dates, so onClick can still return it.
                if (result.bstatus.code == 0) {
                    sightPriceCalendarResult = result;
                    if (sightPriceCalendarResult.data != null
                            && sightPriceCalendarResult.data.calendars != null
                            && sightPriceCalendarResult.data.calendars.size() > 0) {
                        toCalendar(sightPriceCalendarResult);
                    } else {
                        // A successful reply with no dates shows the server's description text
                        // instead of a calendar.
                        stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                        qdvDesc.setData(result.bstatus.des);
                    }
                } else {
                    stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                    qdvDesc.setData(result.bstatus.des);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Any network error shows the failure view, whose retry button is handled in onClick.
     */
    @Override
    public void onNetError(NetworkParam param, int errorCode) {
        // 网络失败
        stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
    }

    /**
     * Writes the current calendar result, pre-order data and passed-in item into myBundle under
     * the keys onCreate reads, so a recreated activity can skip the request when the result is
     * present.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存数据以便重建使用：sightPriceCalendarResult、preOrderResult、sightPriceCalendarItem

        myBundle.putSerializable("SightPriceCalendarResult", sightPriceCalendarResult);

        myBundle.putSerializable("SightPreOrderResult", preOrderResult);

        myBundle.putSerializable("SightPriceCalendarItem", sightPriceCalendarItem);

        super.onSaveInstanceState(outState);
    }
}
