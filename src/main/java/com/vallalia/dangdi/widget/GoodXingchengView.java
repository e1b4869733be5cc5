/*
 * Builds and fills a product page made of a header of product facts, a pinned-header itinerary
 * list and a footer of comment previews, then routes taps to a web page, a date picker or an image
 * gallery. The constructor calls initView, which wires the list, header, footer and
 * GoodDataAdapter around an empty placeholder GoodData, so it must run before anything else
 * touches the view fields. ShowData later swaps in the loaded GoodData and fills every label.
 * CheckDate and onClick share the selected departure entry, m_currentCalender, which setCalenderUI
 * keeps non-null once it has run. setCalenderUnable turns off date picking, and CheckDate reads
 * that state.
 */
package com.vallalia.dangdi.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.Adapter.CommentAdapter;
import com.vallalia.dangdi.Adapter.GoodDataAdapter;
import com.vallalia.dangdi.DatepickActivity;
import com.vallalia.dangdi.OrderEditActivity;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.CommentData;
import com.vallalia.dangdi.bean.GoodData;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance is its own click listener for the product image, the departure-date text, the
 * details link and the more-comments view, and onClick tells them apart by view id.
 */
public class GoodXingchengView implements View.OnClickListener {
    public Activity m_context;
    public View m_ownerView;
    public HEmptyView m_emptyView;
    public PinnedHeaderListView m_listView;
    public GoodDataAdapter m_goodAdapter;
    public CommentAdapter m_commentAdapter;
    public List<CommentData> m_CommentDataArrays;
    public View m_footer;
    public LinearLayout m_footcontent;
    /**
     * Inflated once in initView, and most widget fields are looked up inside it, so RunAnimation
     * and ShowData need initView to have run first.
     */
    public View m_goodHeader;

    // DATA_VIEW
    public TextView m_calender;
    public TextView m_rate_tv;
    public TextView m_price_tv;
    public TextView m_salecount_tv;
    public TextView m_goodtitle_tv;
    public TextView m_day_tv;
    public TextView m_time_tv;
    public TextView m_timedangwei_tv;
    public TextView m_zifei_tv;
    public TextView m_shopping_tv;
    public TextView m_baoxian_tv;
    public TextView m_shangmenjie_tv;
    public TextView m_marketprice_tv;
    public View m_marketprice_layout;

    // private
    private GoodData m_goodData = new GoodData();

    public GoodXingchengView(View ownerView, Activity activity) {
        m_context = activity;
        m_ownerView = ownerView;
        initView();
        initData();
    }

    public void initData() {

    }

    public void initView() {
        m_listView = (PinnedHeaderListView) m_ownerView
                .findViewById(R.id.google_list);
        m_emptyView = (HEmptyView) m_ownerView.findViewById(R.id.empty_loading);
        // The empty view is put in its loading state and registered with the list, then hidden;
        // the list may show it again when its adapter reports no data.
        m_emptyView.setState(HEmptyView.STATE_LOADING);
        m_listView.setEmptyView(m_emptyView);
        m_emptyView.setVisibility(View.GONE);

        // 添加头
        m_goodHeader = m_context.getLayoutInflater().inflate(
                R.layout.growup_header_layout, null);
        // 添加监听
        m_goodHeader.findViewById(R.id.product_iv).setOnClickListener(this);

        m_calender = (TextView) m_goodHeader
                .findViewById(R.id.calender_textview);
        m_calender.setOnClickListener(this);

        View go_details = m_goodHeader.findViewById(R.id.go_details);
        go_details.setOnClickListener(this);

        m_price_tv = (TextView) m_goodHeader.findViewById(R.id.price_tv);
        m_marketprice_tv = (TextView) m_goodHeader
                .findViewById(R.id.marketprice_textview);
        m_marketprice_layout = m_goodHeader
                .findViewById(R.id.marketprice_layout);

        m_rate_tv = (TextView) m_goodHeader.findViewById(R.id.days_tv);
        m_salecount_tv = (TextView) m_goodHeader.findViewById(R.id.saled_tv);
        m_goodtitle_tv = (TextView) m_goodHeader.findViewById(R.id.title_tv);
        m_day_tv = (TextView) m_goodHeader.findViewById(R.id.day_tv);
        m_time_tv = (TextView) m_goodHeader.findViewById(R.id.time_tv);
        m_timedangwei_tv = (TextView) m_goodHeader
                .findViewById(R.id.timeunit_tv);
        m_zifei_tv = (TextView) m_goodHeader.findViewById(R.id.zifei_tv);
        m_shopping_tv = (TextView) m_goodHeader.findViewById(R.id.shopping_tv);
        m_baoxian_tv = (TextView) m_goodHeader.findViewById(R.id.baoxian_tv);
        m_shangmenjie_tv = (TextView) m_goodHeader
                .findViewById(R.id.shangmenjie_tv);

        // The header is added before setAdapter and before getHeaderViewsCount is read, so the
        // adapter is told about the one header it must offset positions by.
        m_listView.addHeaderView(m_goodHeader);
        // 添加尾
        m_footer = ActivityHelper.viewById(m_context,
                R.layout.user_feature_footer_layout);

        m_listView.addFooterView(m_footer);

        // 数据
        m_goodData.m_xingchengList = new ArrayList<>();
        m_goodAdapter = new GoodDataAdapter(m_context, m_goodData);
        m_goodAdapter.setHeaderCount(m_listView.getHeaderViewsCount());
        m_listView.setAdapter(m_goodAdapter);
        // The same adapter also receives the list's scroll events.
        m_listView.setOnScrollListener(m_goodAdapter);
        // Inflating with the list as parent but without attaching gives the pinned header layout
        // params from the list while leaving it detached.
        View header = m_context.getLayoutInflater().inflate(
                R.layout.feature_growlist_item_title,
                m_listView, false);
        m_listView.setPinnedHeaderView(header);
    }

    /**
     * Chooses what the date and price labels show, in this order: the existing selection; else
     * takeoffDate with adultPrice; else today with productPrice. The last two branches also create
     * m_currentCalender from those values, e.g. takeoffDate set with adultPrice 1999 shows "￥1999"
     * and stores a CalendarData with price 1999 and the product's childPrice.
     */
    private void setCalenderUI() {
        if (m_goodData.m_currentCalender != null) {
            m_calender.setText(" 出发日:" + m_goodData.m_currentCalender.date);
            m_price_tv.setText("￥"
                    + String.valueOf(m_goodData.m_currentCalender.price));
        } else if (m_goodData.takeoffDate != null) {
            m_calender.setText(" 出发日:" + m_goodData.takeoffDate);
            m_price_tv.setText("￥" + String.valueOf(m_goodData.adultPrice));
            m_goodData.m_currentCalender = new GoodData.CalendarData();
            m_goodData.m_currentCalender.date = m_goodData.takeoffDate;
            m_goodData.m_currentCalender.price = m_goodData.adultPrice;
            m_goodData.m_currentCalender.childPrice = m_goodData.childPrice;
        } else {
            m_calender.setText(" 出发日:" + m_goodData.today);
            m_price_tv.setText("￥" + String.valueOf(m_goodData.productPrice));
            m_goodData.m_currentCalender = new GoodData.CalendarData();
            m_goodData.m_currentCalender.date = m_goodData.today;
            m_goodData.m_currentCalender.price = m_goodData.productPrice;
            m_goodData.m_currentCalender.childPrice = m_goodData.childPrice;
        }
    }

    /**
     * Needs a non-null date and a non-null m_currentCalender, since their dates are compared
     * first, and an equal date does nothing. An unknown date falls back to entry 0 only while the
     * calendar text is enabled; when disabled, the current selection stays and is redrawn.
     */
    public void CheckDate(String date) {
        if (!date.equals(m_goodData.m_currentCalender.date)) {
            if (m_goodData.getCalendarData(date) != null) {
                m_goodData.m_currentCalender = m_goodData
                        .getCalendarData(date);
            } else {
                if (m_calender.isEnabled()) {
                    m_goodData.m_currentCalender = m_goodData
                            .getCalendarData(0);
                }
            }
            // If entry 0 was null, setCalenderUI falls back to takeoffDate or today and rebuilds
            // the selection.
            setCalenderUI();
        }
    }

    /**
     * Slides the calendar item layout up from one of its own heights below into place over 1000
     * ms; fillAfter keeps it at the end position once the animation stops.
     */
    public void RunAnimation() {
        m_goodHeader.findViewById(R.id.go_details);
        View layout = m_goodHeader.findViewById(R.id.calendaitem_layout);
        // X moves from 0 to 0 and Y from 1 to 0, all relative to the layout's own size.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        layout.startAnimation(animation);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the shown GoodData and redraws the header and footer from it. Comment rows are
     * appended to whatever m_footcontent already holds.
     */
    @SuppressLint("ResourceAsColor")
    public void ShowData(GoodData data) {
        m_goodData = data;
        HImageView imageview = (HImageView) m_goodHeader
                .findViewById(R.id.product_iv);
        imageview.loadUrl(m_goodData.mainPic);

        // comment
        if (data.m_commentData != null) {
            m_commentAdapter = new CommentAdapter(m_context,
                    data.m_commentData, 0);
        }
        // The list is refreshed only when the new data carries an itinerary list; otherwise the
        // adapter keeps showing its previous data.
        if (data.m_xingchengList != null) {
            m_goodAdapter.setGoodList(data);
            m_goodAdapter.notifyDataSetChanged();
        }
        // calendar
        if (m_goodData.today != null) {
            m_goodData.m_currentCalender = m_goodData
                    .getCalendarData(m_goodData.today);
            if (m_goodData.m_currentCalender == null) {
                if (m_goodData.m_calendarData != null) {
                    m_goodData.m_currentCalender = m_goodData.m_calendarData
                            .get(0);
                }
            }
            setCalenderUI();
        }

        // 设置title
        m_rate_tv.setText(String.valueOf(m_goodData.goodScore) + '%');
        m_salecount_tv.setText(String.valueOf(m_goodData.saleCount));
        m_goodtitle_tv.setText(m_goodData.name);
        m_day_tv.setText(String.valueOf(m_goodData.days));
        m_marketprice_tv.setText(String.valueOf(m_goodData.marketPrice));
        // setFlags replaces the paint's whole flag set with strike-through alone rather than
        // adding to it.
        m_marketprice_tv.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        // A market price of zero or below hides its whole row.
        if (m_goodData.marketPrice <= 0) {
            m_marketprice_layout.setVisibility(View.GONE);
        } else {
            m_marketprice_layout.setVisibility(View.VISIBLE);
        }
        // preDayType 1 labels the advance-booking days as working days; any other value labels
        // them as natural days, and preDays is shown in both cases.
        if (m_goodData.preDayType == 1) {
            m_timedangwei_tv.setText("个工作日预定");
            m_time_tv.setText(String.valueOf(m_goodData.preDays));
        } else {
            m_timedangwei_tv.setText("个自然日预定");
            m_time_tv.setText(String.valueOf(m_goodData.preDays));
        }
        // Self-paid extras and shopping stops get a red background when present, while insurance
        // and door pickup get red when absent.
        if (m_goodData.existsSelfFeeTag) {
            m_zifei_tv.setText("有自费");
            m_zifei_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.Red));
        } else {
            m_zifei_tv.setText("无自费");
            m_zifei_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.gray));
        }
        if (m_goodData.existsShoppingTag) {
            m_shopping_tv.setText("有购物");
            m_shopping_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.Red));
        } else {
            m_shopping_tv.setText("无购物");
            m_shopping_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.gray));
        }
        if (m_goodData.existsInsuranceTag) {
            m_baoxian_tv.setText("含保险");
            m_baoxian_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.gray));
        } else {
            m_baoxian_tv.setText("不含险");
            m_baoxian_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.Red));
        }
        if (m_goodData.existsOnDoorTag) {
            m_shangmenjie_tv.setText("上门接");
            m_shangmenjie_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.gray));
        } else {
            m_shangmenjie_tv.setText("无接车");
            m_shangmenjie_tv.setBackgroundColor(m_context
                    .getResources().getColor(R.color.Red));
        }

        // 添加尾
        m_footcontent = (LinearLayout) m_footer
                .findViewById(R.id.footcomment_layout);
        // 添加监听
        m_footer.findViewById(R.id.fcomment__moret_textview).setOnClickListener(
                this);
        // NO_COMMENT shows the summary text view with whatever text it already has and hides the
        // more link. SYS_COMMENT fills that view with summaryInfo and shows both. USER_COMMENT
        // hides the summary and shows the link. A null or other type leaves both views as they
        // were.
        if (data.comment_type != null
                && data.comment_type.equals("NO_COMMENT")) {
            m_footer.findViewById(R.id.fcomment__jl_textview).setVisibility(
                    View.VISIBLE);
            m_footer.findViewById(R.id.fcomment__moret_textview).setVisibility(
                    View.GONE);
        } else if (data.comment_type != null
                && data.comment_type.equals("SYS_COMMENT")) {
            m_footer.findViewById(R.id.fcomment__jl_textview).setVisibility(
                    View.VISIBLE);
            ((TextView) m_footer.findViewById(R.id.fcomment__jl_textview))
                    .setText(data.summaryInfo);
            m_footer.findViewById(R.id.fcomment__moret_textview).setVisibility(
                    View.VISIBLE);
        } else if (data.comment_type != null
                && data.comment_type.equals("USER_COMMENT")) {
            m_footer.findViewById(R.id.fcomment__jl_textview).setVisibility(
                    View.GONE);
            m_footer.findViewById(R.id.fcomment__moret_textview).setVisibility(
                    View.VISIBLE);
        }

        if (data.m_commentData != null) {
            // At most the first two comments are rendered; with five comments only indexes 0 and 1
            // become rows.
            for (int index = 0; index < data.m_commentData.size(); index++) {
                if (index == 2) {
                    break;
                }
                View comment = null;
                comment = m_context.getLayoutInflater().inflate(
                        R.layout.init_comment_item, null);
                CommentData cData = data.m_commentData.get(index);
                TextView nickname = (TextView) comment
                        .findViewById(R.id.feature_cut_nickname);
                nickname.setText(cData.nick);
                TextView content = (TextView) comment
                        .findViewById(R.id.comment_cut_content);
                content.setText(cData.content);
                TextView time = (TextView) comment
                        .findViewById(R.id.comment_cut_time);
                time.setText(cData.createTime);
                HImageView headerimg = (HImageView) comment
                        .findViewById(R.id.comment_cut_header);
                headerimg.loadUrl(cData.imageurl);
                // Scores 3, 1 and -3 pick the good, middle and bad level icons; any other score
                // keeps the layout's default image.
                if (cData.score == 3) {
                    ImageView v = (ImageView) comment
                            .findViewById(R.id.feature_cut_level);
                    v.setImageResource(R.drawable.comment_level_good);
                } else if (cData.score == 1) {
                    ImageView v = (ImageView) comment
                            .findViewById(R.id.feature_cut_level);
                    v.setImageResource(R.drawable.comment_level_mor);
                } else if (cData.score == -3) {
                    ImageView v = (ImageView) comment
                            .findViewById(R.id.feature_cut_level);
                    v.setImageResource(R.drawable.comment_level_bad);
                }
                m_footcontent.addView(comment);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The details link and the more-comments view share this branch: record event "143"
            // through TCAgent, then open viewUrl in a web view titled with the product name.
            case R.id.go_details:
            case R.id.fcomment__moret_textview: {
                TCAgent.onEvent(m_context, "143");
                ActivityHelper.goWebViewActivity(m_context,
                        m_goodData.viewUrl, m_goodData.name);
            }
            break;
            case R.id.calender_textview: {
                // Opens the date picker only when the calendar list and a selection both exist;
                // the list must be non-empty, since its first and last dates are read. The chosen
                // date comes back through the activity's onActivityResult with request code 0.
                if (null != m_goodData.m_calendarData
                        && m_goodData.m_currentCalender != null) {
                    Intent intent = new Intent(m_context,
                            DatepickActivity.class);
                    String begin = m_goodData.m_calendarData.get(0).date;
                    String end = m_goodData.m_calendarData.get(
                            m_goodData.m_calendarData.size() - 1).date;
                    intent.putExtra("start", begin);
                    intent.putExtra("select", m_goodData.m_currentCalender.date);
                    // "ranger" is whatever OrderEditActivity.getTwoDay returns for the last and
                    // first calendar dates, passed in that order.
                    intent.putExtra("ranger", OrderEditActivity.getTwoDay(end, begin));
                    m_context.startActivityForResult(intent, 0);
                }
            }
            break;
            case R.id.product_iv: {
                // The gallery opens on the image whose position FindImageIndex reports for
                // mainPic.
                ActivityHelper.goImageGallery(m_context, m_goodData.m_imageList,
                        m_goodData.name,
                        m_goodData.FindImageIndex(m_goodData.mainPic));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Disabling the view as well as making it unclickable matters because CheckDate checks
     * isEnabled to decide whether an unknown date may fall back to the first calendar entry.
     */
    public void setCalenderUnable() {
        m_calender.setClickable(false);
        m_calender.setEnabled(false);
    }
}
