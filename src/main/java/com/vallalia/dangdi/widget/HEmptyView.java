/*
 * Overlay for a content list that switches between a loading spinner with a random tip, an icon
 * with a message for empty or error results, the same with a login link, or hidden. setState
 * redraws through updateView only when the state actually changes. Message, icon and error text
 * set through the setters appear on the next redraw. With no network, and unless the
 * always-network flag is set, an error message is shown instead of the empty message.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.QuickLoginActivity;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.SvConf;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;

import java.util.Random;

/**
 * 内容列表的统一实现界面
 * 
 */
public class HEmptyView extends RelativeLayout {

    private View m_layout;
    public static final int STATE_LOADING = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_NONE = 2;
    public static final int STATE_goLogin = 3;

    private TextView tips;
    private ProgressBar m_waiting;
    private TextView m_waitingTv;
    private ImageView m_iconIv;
    /**
     * Starts hidden, since init's updateView runs with STATE_NONE.
     */
    private int _state = STATE_NONE;
    private int noneIconId = 0;
    private SpannableStringBuilder m_noStyle;
    private String m_notip;
    private boolean m_bAlwaysNet = false;
    private String m_errorMessage;
    private TextView m_gologintv;

    public HEmptyView(Context context) {
	super(context);
	init();
    }

    public HEmptyView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    public HEmptyView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    private void init() {
	m_layout = ActivityHelper.viewById(getContext(), R.layout.h_empty_view);
	m_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	m_waiting = (ProgressBar) m_layout.findViewById(R.id.hempty_waiting);
	m_iconIv = (ImageView) m_layout.findViewById(R.id.hempty_icon);
	m_waitingTv = (TextView) m_layout.findViewById(R.id.hempty_waiting_tv);
	tips = (TextView) m_layout.findViewById(R.id.hempty_tips);
	m_gologintv = (TextView) m_layout.findViewById(R.id.hempty_gologintv);

	m_gologintv.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Records where the login started before opening the login check.
		QuickLoginActivity.goLoginFrom ="impress-send";
		ActivityHelper.jump(null);
		Account.checkLogMustLog(getContext());
	    }
	});
	updateView();
	this.addView(m_layout);
    }

    /**
     * Null-tolerant shortcut for callers whose overlay may be absent.
     */
    public final static void setState(HEmptyView emptyView, int state) {
	if (emptyView == null) {
	    return;
	}
	emptyView.setState(state);
    }

    /**
     * Hides the login link first, so only STATE_goLogin shows it again.
     */
    private void updateView() {
	m_gologintv.setVisibility(View.GONE);
	switch (_state) {
	case STATE_LOADING:
	    m_waiting.setVisibility(View.VISIBLE);
	    m_iconIv.setVisibility(View.GONE);
	    m_waitingTv.setVisibility(View.GONE);
	    m_layout.setVisibility(View.VISIBLE);
	    tips.setVisibility(View.VISIBLE);
	    // Picks an index in [0, tips.length), so SvConf.tips must not be empty.
	    tips.setText(SvConf.tips[new Random(System.currentTimeMillis()).nextInt(SvConf.tips.length)]);
	    m_layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	    break;
	case STATE_goLogin:
	case STATE_EMPTY:
	    m_waiting.setVisibility(View.GONE);
	    m_iconIv.setVisibility(View.VISIBLE);
	    m_waitingTv.setVisibility(View.VISIBLE);
	    tips.setVisibility(View.GONE);

	    m_layout.setVisibility(View.VISIBLE);
	    // Message priority: without network, m_errorMessage or the network error string; otherwise
	    // m_notip, then m_noStyle, then the no-product string.
	    if (!DeviceUtil.hasInternet() && !m_bAlwaysNet) {// 如果是没连上网络,则给予提示
		if (m_errorMessage == null || m_errorMessage.length() <= 0) {
		    m_waitingTv.setText(QunarApp.context().getString(R.string.network_connect_error));
		} else {
		    m_waitingTv.setText(m_errorMessage);
		}
	    } else {
		if (m_notip != null && m_notip.length() > 0) {
		    m_waitingTv.setText(m_notip);
		} else if (m_noStyle != null) {
		    m_waitingTv.setText(m_noStyle);
		} else {
		    m_waitingTv.setText(QunarApp.context().getString(R.string.network_noproduct));
		}
	    }

	    if (_state == STATE_goLogin) {
		m_gologintv.setVisibility(View.VISIBLE);
	    }

	    m_layout.setBackgroundColor(getResources().getColor(R.color.notip_bg));
	    break;
	case STATE_NONE:
	    m_waiting.setVisibility(View.GONE);
	    m_iconIv.setVisibility(View.GONE);
	    m_waitingTv.setVisibility(View.GONE);
	    m_layout.setVisibility(View.GONE);
	    tips.setVisibility(View.GONE);
	    m_layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	    break;
	default:
	    break;
	}
    }

    /**
     * 设置错误信息，在网络不可用时显示真实的错误信息
     */
    public void setErrorMessage(String msg) {
	this.m_errorMessage = msg;
    }

    /**
     * Shows the icon immediately, whatever the current state.
     */
    public void setIcon(int id) {
	m_iconIv.setImageResource(id);
	m_iconIv.setVisibility(View.VISIBLE);
    }

    /**
     * These setters store text and the network flag but do not redraw; the text appears after the
     * next state change.
     */
    public void setMessage(int mid, boolean netAlways) {
	this.m_notip = QunarApp.context().getString(mid);
	m_bAlwaysNet = netAlways;
    }

    public void setMessage(SpannableStringBuilder noStyle, boolean netAlways) {
	m_noStyle = noStyle;
	m_bAlwaysNet = netAlways;
    }

    public void setMessage(String m, boolean netAlways) {
	this.m_notip = m;
	m_bAlwaysNet = netAlways;
    }

    /**
     * Tapping the icon runs this listener; GoodsListView uses it to reload its current URL.
     */
    public void setRefreshAction(OnClickListener refresher) {
	m_iconIv.setOnClickListener(refresher);
    }

    /**
     * Setting the same state again does nothing, so the loading tip is not re-randomised.
     */
    public void setState(int st) {
	if (_state != st) {
	    _state = st;
	    updateView();
	}
    }

}
