/*
 * Loads one product, live or as an order's snapshot, into a GoodXingchengView, then fills the
 * title and action bar from the resulting GoodData. m_goodData stays null until a load succeeds,
 * and the favourite, consultation, phone and order actions check it before acting; favourite and
 * order go through needLogin when an account is required, which opens the login instead. The
 * favourite request is chosen from the current flag and an accepted reply flips that flag. Loading
 * and errors show on the view's HEmptyView, whose refresh action calls loadData again.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.GoodData;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.GoodXingchengView;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product page. Extras: "productId"; from an order also "oId", "orderversion" and "bFromOrder"
 * (the order's snapshot, goods/snapshot.json, with the date fixed); from a push "notification"
 * with the id in "para". The data fills a GoodXingchengView; the bar below leads to comments,
 * consultation, the supplier's phone and the order form, and the title bar toggles the favourite.
 */
public class GoodDetailActivity extends Activity implements View.OnClickListener {

	String m_productId;
	String m_orderId;
	String m_orderVersion;
	boolean m_bFromOrder = false;
	boolean m_bNotify = false;

	GoodXingchengView m_xingchengView;
	GoodData m_goodData;

	TextView m_titleTv;
	TextView m_favBtn;
	TextView m_commentBtn;
	View m_orderBtn;
	View m_phoneBtn;
	View m_naviView;

	/**
	 * Shows the loading state, then requests either the order's snapshot, passing order id and
	 * version, or the live product; both replies go to detailBack.
	 */
	void loadData() {
		m_xingchengView.m_emptyView.setVisibility(View.VISIBLE);
		m_xingchengView.m_emptyView.setState(HEmptyView.STATE_LOADING);
		if (m_bFromOrder) {
			MsgCenter.it.GetOrderGoodDetail(m_orderId, m_productId, m_orderVersion, detailBack);
		} else {
			MsgCenter.it.GetGoodDetail(m_productId, detailBack);
		}
	}

	IUIBack detailBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("GoodDetail --", String.valueOf(ret.getInfo()));
			// A reply arriving after the screen starts finishing is ignored.
			if (isFinishing()) {
				return;
			}
			try {
				if (ret.getStat() != 0) {
					throw new JSONException("stat " + ret.getStat());
				}
				JSONObject json = new JSONObject(ret.getInfo());
				if (!json.getBoolean("ret") || json.getInt("errcode") != 200) {
					// The server message is put on the empty view before the throw, and the catch
					// then switches it to the empty state with the error icon.
					m_xingchengView.m_emptyView.setMessage(json.optString("errmsg"), true);
					throw new JSONException(json.optString("errmsg"));
				}
				GoodData data = GoodData.makeGoodData(json.getJSONObject("data"));
				m_goodData = data;
				m_xingchengView.ShowData(data);
				if (m_bFromOrder) {
					// An order snapshot keeps its date, so its calendar is turned off.
					m_xingchengView.setCalenderUnable();
				}
				m_xingchengView.RunAnimation();
				m_xingchengView.m_emptyView.setState(HEmptyView.STATE_NONE);
				m_xingchengView.m_emptyView.setVisibility(View.GONE);
				// The bar is filled only after a successful load; until then favourite, order and
				// phone stay hidden as onCreate left them.
				showBar();
			} catch (JSONException e) {
				e.printStackTrace();
				m_xingchengView.m_emptyView.setState(HEmptyView.STATE_EMPTY);
				m_xingchengView.m_emptyView.setIcon(R.drawable.ic_empty_error);
			}
		}
	};

	/** Title, favourite state, comment count and phone from the loaded data. */
	void showBar() {
		m_titleTv.setText(m_goodData.name);
		m_favBtn.setVisibility(View.VISIBLE);
		m_favBtn.setSelected(m_goodData.collected);
		m_favBtn.setText(m_goodData.collected ? R.string.gooddetail_faved : R.string.gooddetail_fav);
		m_commentBtn.setText(getString(R.string.gooddetail_comment, m_goodData.commentCount));
		m_phoneBtn.setVisibility(DeviceUtil.checkStr(m_goodData.telphone) ? View.VISIBLE : View.GONE);
		// A snapshot from an order is not for sale again; the order form wants today's product.
		m_orderBtn.setVisibility(m_bFromOrder ? View.GONE : View.VISIBLE);
		// The guide overlay shows on each load until dismissed once; onClick records the
		// dismissal.
		if (!QSharePref.getGoodNavShowed()) {
			m_naviView.setVisibility(View.VISIBLE);
		}
	}

	/** Unless logged in (anonymous counts as not), opens the login and returns true. */
	boolean needLogin(String from) {
		if (Account.getCookieState() < 0) {
			// Records which action asked for the login before the login screen is opened.
			QuickLoginActivity.goLoginFrom = from;
			ActivityHelper.jump(null);
			Account.checkLogMustLog(this);
			// True tells the caller to stop; the tapped action is not repeated after login.
			return true;
		}
		return false;
	}

	IUIBack favBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("fav --", String.valueOf(ret.getInfo()));
			// Re-enabled on every reply, as onClick disabled it before sending.
			m_favBtn.setEnabled(true);
			boolean ok = false;
			if (ret.getStat() == 0) {
				try {
					JSONObject json = new JSONObject(ret.getInfo());
					ok = json.getBoolean("ret") && json.getInt("errcode") == 200;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (ok) {
				// The local flag is flipped rather than reloaded; this holds because onClick chose
				// fav or unfav from the same flag. A failed request or an unparsable reply leaves
				// it unchanged.
				m_goodData.collected = !m_goodData.collected;
				m_favBtn.setSelected(m_goodData.collected);
				m_favBtn.setText(m_goodData.collected ? R.string.gooddetail_faved : R.string.gooddetail_fav);
				QunarApp.showToast(GoodDetailActivity.this, getString(m_goodData.collected
						? R.string.gooddetail_fav_ok : R.string.mycollection_cancel_success));
			} else {
				QunarApp.showToast(GoodDetailActivity.this, getString(R.string.gooddetail_fav_fail));
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_fav:
			// Short-circuit: with no data yet nothing happens, and login is checked only once data
			// has loaded.
			if (m_goodData == null || needLogin("pro-col")) {
				return;
			}
			m_favBtn.setEnabled(false);
			if (m_goodData.collected) {
				MsgCenter.it.SendUnFavRequest(m_productId, favBack);
			} else {
				MsgCenter.it.SendFavRequest(m_productId, favBack);
			}
			break;
		case R.id.gocomment_tv:
			ActivityHelper.goCommentActivity(this, m_productId);
			break;
		case R.id.btn_zixun:
			if (m_goodData != null) {
				ActivityHelper.goZixunActivity(this, m_productId, m_goodData.name);
			}
			break;
		case R.id.btn_phone:
			if (m_goodData != null) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m_goodData.telphone)));
			}
			break;
		case R.id.order_btn:
			// Login is asked for only when the product sets needLogin; with needLogin false an
			// anonymous user goes straight to the form.
			if (m_goodData == null || (m_goodData.needLogin && needLogin("pro-reserve"))) {
				return;
			}
			ActivityHelper.goEditOrderActivity(this, m_goodData.id, m_goodData.prodVersion, m_goodData.name,
					m_goodData.m_currentCalender != null ? m_goodData.m_currentCalender.date : null);
			break;
		case R.id.navi_view:
		case R.id.navichangedata_btn:
			m_naviView.setVisibility(View.GONE);
			QSharePref.setGoodNavShowed(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the date picker GoodXingchengView opens from the calendar line.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && m_goodData != null) {
			String date = data.getStringExtra("pickedDate");
			if (date != null) {
				m_xingchengView.CheckDate(date);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first; the title bar's back button also comes here, so both
		// paths go home after a push.
		super.onBackPressed();
		// Opened from a push, back leads home rather than out of the app.
		if (m_bNotify) {
			ActivityHelper.goHomeActivity(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooddetail);

		Intent intent = getIntent();
		m_productId = intent.getStringExtra("productId");
		// A push launch replaces the product id read just above and marks m_bNotify for
		// onBackPressed.
		if (intent.hasExtra("notification")) {
			m_productId = intent.getStringExtra("para");
			m_bNotify = true;
		}
		m_bFromOrder = intent.getBooleanExtra("bFromOrder", false);
		m_orderId = intent.getStringExtra("oId");
		m_orderVersion = intent.getStringExtra("orderversion");

		m_titleTv = (TextView) findViewById(R.id.tv_title);
		m_favBtn = (TextView) findViewById(R.id.btn_fav);
		m_commentBtn = (TextView) findViewById(R.id.gocomment_tv);
		m_orderBtn = findViewById(R.id.order_btn);
		m_phoneBtn = findViewById(R.id.btn_phone);
		m_naviView = findViewById(R.id.navi_view);
		findViewById(R.id.btn_back).setOnClickListener(this);
		m_favBtn.setOnClickListener(this);
		m_commentBtn.setOnClickListener(this);
		findViewById(R.id.btn_zixun).setOnClickListener(this);
		m_phoneBtn.setOnClickListener(this);
		m_orderBtn.setOnClickListener(this);
		m_naviView.setOnClickListener(this);
		findViewById(R.id.navichangedata_btn).setOnClickListener(this);
		// Hidden until showBar knows the product.
		m_favBtn.setVisibility(View.GONE);
		m_orderBtn.setVisibility(View.GONE);
		m_phoneBtn.setVisibility(View.GONE);

		m_xingchengView = new GoodXingchengView(findViewById(R.id.root_layout), this);
		m_xingchengView.m_emptyView.setRefreshAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
