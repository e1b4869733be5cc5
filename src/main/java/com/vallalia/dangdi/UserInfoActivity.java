/*
 * Shows the user's profile screen: nickname, avatar, order counts and notice badges, and sends
 * each tap to another screen. onCreate builds the views, starts a MsgCenter login when the cookie
 * state is DEFAULT, replays the cached order summary from QSharePref and registers for push
 * messages. Each resume asks MsgCenter for a fresh order summary. The IUIBack callbacks parse JSON
 * into fields and post to the handler, so views are only touched from the handler's thread. Local
 * orders on the device can be linked to the account through a SIGHT_ORDER_LINK request, whose
 * result returns through onMsgSearchComplete.
 */
package com.vallalia.dangdi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.BadgeView;
import com.vallalia.dangdi.widget.HImageView;
import com.vallalia.sight.model.param.sight.SightOrderLinkParam;
import com.vallalia.sight.model.response.sight.SightOrderLinkResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult.Order;
import com.vallalia.sight.model.response.sight.SightOrderListResult.SightOrderListData;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseFlipActivity implements View.OnClickListener, IPushMsg {
	
	private TextView m_usernametv;
	/**
	 * Counts from the order summary JSON. A missing key leaves 0 because callBackOrderData reads
	 * them with optInt. refreshOrderMsg draws them, and onClick passes the order counts to the
	 * order screen.
	 */
	private int waitingPaidNum, waitingRatedNum, allNum, impressBubNum, consultBubNum, msgRedCount;

	/**
	 * These two panels swap places: the address and link rows hide the first and show the second,
	 * and onBackPressed swaps them back.
	 */
	private View m_firstView;
	private View m_secondView;

	private HImageView m_profileImage;
	/**
	 * Set from the "backgohome" intent extra in initData. When true, back (with the second panel
	 * closed) opens the home activity instead of simply finishing.
	 */
	private boolean m_bGohome = false;
	/**
	 * A null or empty value hides user_link_layout and makes the address row open the tips panel
	 * instead of a web view.
	 */
	private String myHomePage;
	/**
	 * Captured in initView before any recolouring, so a count that drops back to 0 can return to
	 * the layout's own colour.
	 */
	private ColorStateList m_waitPayDefaultColor;
	private ColorStateList m_waitCommentDefaultColor;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Sent by callBackOrderData once every count field is set, so counts and profile are
			// redrawn together.
			if (msg.what == 0) {
				refreshOrderMsg();
				refreshUserMsg();
			}else if(msg.what == 1){
				// Message 1 comes from loginCallback. Profile and order summary are only refreshed
				// when the cookie state is COOKIE_REFRESHED or ANOUYM.
				if (Account.getCookieState() == Account.COOKIE_REFRESHED || Account.getCookieState() == Account.ANOUYM) {
					refreshUserMsg();
					MsgCenter.it.getUserOrder2Sum(orderBack);
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * A reply with stat 0, "ret" equal to "true" and errcode 200 copies the user fields into
	 * Account, marks the user as logged in and saves the JSON. Any nonzero stat instead restores
	 * the fields from the saved user info, without marking a login.
	 */
	private IUIBack loginCallback = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("Login --", ret.getInfo());
			try {
				if (ret.getStat() == 0) {
					JSONObject ob = new JSONObject(ret.getInfo());
					String str = ob.getString("ret");
					int errcode = ob.getInt("errcode");
					if (str.equals("true") && errcode == 200) {
						JSONObject data = ob.getJSONObject("data");
						int userid = data.getInt("userId");
						String userName = data.getString("userName");
						String niName = data.getString("nickName");
						String imgUrl = data.getString("imgUrl");

						Account.user.setUid(userid);
						Account.user.setName(userName);
						Account.user.setNickName(niName);
						Account.user.setImgUrl(imgUrl);
						Account.user.setGender(data.optInt("gender"));
						Account.setLogined();
						QSharePref.saveUserInfo(data.toString());
					} else {
						ob.getString("errmsg");
					}
				} else {
					// A failed login still fills Account from the last saved profile. A missing
					// key throws JSONException, which is caught below and leaves the remaining
					// fields unset.
					JSONObject data = new JSONObject(QSharePref.getUserInfo());
					int userid = data.getInt("userId");
					String userName = data.getString("userName");
					String niName = data.getString("nickName");
					String imgUrl = data.getString("imgUrl");

					Account.user.setUid(userid);
					Account.user.setName(userName);
					Account.user.setNickName(niName);
					Account.user.setImgUrl(imgUrl);
					Account.user.setGender(data.optInt("gender"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				handler.sendEmptyMessage(1);
			}
		}

	};

	/**
	 * Only stat 0 is handled. The raw reply is cached even when its JSON "ret" is false, and
	 * initData replays it on the next launch before the network answers.
	 */
	IUIBack orderBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("orderBack --", ret.getInfo());
			if (ret.getStat() == 0) {
				callBackOrderData(ret.getInfo());
				QSharePref.setOrderData(ret.getInfo());
			}
		}
	};

	@SuppressWarnings("deprecation")
	final void callBackOrderData(String data) {
		try {
			JSONObject ob = new JSONObject(data);
			boolean ret = ob.getBoolean("ret");
			if (ret == true && ob.getInt("errcode") == 200) {
				JSONObject obj = ob.getJSONObject("data");
				String userName = obj.getString("userName");
				String nickName = obj.getString("nickName");
				String imgUrl = obj.getString("imgUrl");
				Account.user.setName(userName);
				Account.user.setNickName(nickName);
				Account.user.setImgUrl(imgUrl);
				waitingPaidNum = obj.optInt("waitingPaidNum");
				waitingRatedNum = obj.optInt("waitingRatedNum");
				allNum = obj.optInt("allNum");
				impressBubNum = obj.optInt("impressBubNum");
				consultBubNum = obj.optInt("consultBubNum");
				msgRedCount = obj.optInt("msgRedCount");
				myHomePage = obj.optString("myHomePage");
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the ID of each local order in one request that shows a progress message. The reply is
	 * routed through mHandler and ends in onMsgSearchComplete under SIGHT_ORDER_LINK.
	 */
	final void doSightOrderLinkRequest(
			final SightOrderListData localOrderList) {
		SightOrderLinkParam mparam = new SightOrderLinkParam();
		mparam.orderIds = new ArrayList<>();
		for (Order order : localOrderList.orderList) {
			mparam.orderIds.add(order.orderId);
		}
		Request.startRequest(mparam, ServiceMap.SIGHT_ORDER_LINK, mHandler,
				"正在关联订单...", Request.RequestFeature.BLOCK,
				Request.RequestFeature.CANCELABLE,
				Request.RequestFeature.ADD_CANCELSAMET);
	}

	/**
	 * Cookie state 0 or below opens the order list with 0. A positive state with no local orders
	 * opens it with 3. Otherwise a dialog shows the count; with 2 local orders the text reads
	 * "您的手机上有2个本地订单…". Confirm links them, and cancel opens the list with 0.
	 */
	private void goSightOrderListActivity() {
		if (Account.getCookieState() > 0) {
			final SightOrderListData localOrderList = SightOrderListResult
					.getLocalOrderList();
			if (localOrderList == null
					|| QArrays.isEmpty(localOrderList.orderList)) {
				ActivityHelper.goSightOrderListActivity(UserInfoActivity.this,
						3);
			} else {
				QDlgFragBuilder
						.newInstance(
								getString(R.string.dialog_txt),
								"您的手机上有" + localOrderList.orderList.size()
										+ "个本地订单，是否关联到账户中？", "关联",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										doSightOrderLinkRequest(localOrderList);
									}
								}, getString(R.string.cancle),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ActivityHelper
												.goSightOrderListActivity(
														UserInfoActivity.this,
														0);
										dialog.dismiss();
									}
								})
						.show(UserInfoActivity.this.getSupportFragmentManager(),
								"tips");
			}
		} else {
			ActivityHelper.goSightOrderListActivity(UserInfoActivity.this,
					0);
		}
	}

	/**
	 * A login is only started when the cookie state is DEFAULT. Its reply arrives later through
	 * loginCallback. A cached order summary is drawn immediately through callBackOrderData, which
	 * needs initView to have run first.
	 */
	private void initData() {
		if (Account.getCookieState() == Account.DEFAULT) {
			MsgCenter.it.login(Account.user.getName(), Account.user.getPw(),
					loginCallback);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (getIntent().hasExtra("backgohome")) {
				m_bGohome = bundle.getBoolean("backgohome");
			}
		}
		String str = QSharePref.getOrderData();
		if (str != null && str.length() > 0) {
			callBackOrderData(str);
		}
	}

	final void refreshUserMsg() {
		m_usernametv.setText(Account.user.getNickName());
		m_profileImage.loadUrl(Account.user.getImgUrl());
	}

	/**
	 * One BadgeView per target view is created lazily and kept in the view's tag, so later calls
	 * reuse it. The text "0" hides the badge; any other value, for example "5", is shown as given.
	 */
	private void setNotice(View view, String notice) {
		BadgeView hNoticeView = (BadgeView) view.getTag();
		if (null == hNoticeView) {
			hNoticeView = new BadgeView(this, view);
			hNoticeView.setBackgroundResource(R.drawable.round);
			hNoticeView.setBadgeMargin(0, 0);
			hNoticeView.setIncludeFontPadding(false);
			hNoticeView.setGravity(Gravity.CENTER);
			hNoticeView.setTextSize(12);
			hNoticeView.setTextColor(Color.WHITE);
		}
		if (notice.equals("0")) {
			hNoticeView.hide();
		} else {
			hNoticeView.setText(notice);
			hNoticeView.show();
		}
		view.setTag(hNoticeView);
	}
	
	public void goHomeActivity(Context context) {
		Intent mIntent = new Intent(context, PersonListActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Must run before initData and any refresh, because those read m_usernametv, m_profileImage
	 * and the saved default colours.
	 */
	public void initView() {
		m_profileImage = (HImageView) findViewById(R.id.profile_image);
		m_profileImage.setOnClickListener(this);
		m_profileImage.setCorner(20);
		m_usernametv = (TextView) findViewById(R.id.user_name);
		m_waitPayDefaultColor = ((TextView) findViewById(R.id.iv_wait_pay_test)).getTextColors();
		m_waitCommentDefaultColor = ((TextView) findViewById(R.id.iv_wait_comment_text)).getTextColors();
		m_firstView = findViewById(R.id.user_first);
		m_firstView.setVisibility(View.VISIBLE);
		m_secondView = findViewById(R.id.user_tips);
		m_secondView.setVisibility(View.GONE);

		findViewById(R.id.orders_button).setOnClickListener(this);
		findViewById(R.id.orders_btn).setOnClickListener(this);
		findViewById(R.id.iv_wait_pay).setOnClickListener(this);
		findViewById(R.id.orders_btn1).setOnClickListener(this);
		findViewById(R.id.user_unpaid_layout).setOnClickListener(this);
		findViewById(R.id.user_addr_layout).setOnClickListener(this);
		findViewById(R.id.user_link_layout).setOnClickListener(this);
		findViewById(R.id.user_person_layout).setOnClickListener(this);
		findViewById(R.id.user_msg_layout).setOnClickListener(this);
		findViewById(R.id.user_impress_layout).setOnClickListener(this);
		findViewById(R.id.myZixun_layout).setOnClickListener(this);
		findViewById(R.id.user_fav_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_layout).setOnClickListener(this);
		findViewById(R.id.order_info).setOnClickListener(this);
	}

	/**
	 * First closes the second panel if it is the one showing, then honours m_bGohome, and
	 * otherwise falls back to the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		if ((m_secondView.isShown()) && !(m_firstView.isShown())) {
			m_secondView.setVisibility(View.GONE);
			m_firstView.setVisibility(View.VISIBLE);
		} else if (m_bGohome) {
			ActivityHelper.goHomeActivity(this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The order buttons pass whatever counts the last summary set, which are 0 before any reply.
	 * Both the address and link rows can open the second panel; the address row does so only when
	 * myHomePage is empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_image:
		case R.id.order_info:
			TCAgent.onEvent(this, "145");
			ActivityHelper.goUserManager(this);
			break;
		case R.id.orders_button:
			ActivityHelper.goSightActivity(this,"北京");
			break;
		case R.id.orders_btn: {
			goSightOrderListActivity();
			break;
		}
		case R.id.iv_wait_pay:
			ActivityHelper.goOrderActivity(this, allNum, waitingPaidNum, waitingRatedNum);
			break;
		case R.id.orders_btn1: {
			TCAgent.onEvent(this, "148");
			ActivityHelper.goOrderActivity(this, allNum, waitingPaidNum, waitingRatedNum);
			break;
		}
		case R.id.user_unpaid_layout: {
			TCAgent.onEvent(this, "153");
			goSightOrderListActivity();
			break;
		}
		case R.id.user_addr_layout:
			if (null != myHomePage && myHomePage.length() > 0) {
				ActivityHelper.goWebViewActivity(this, myHomePage, getString(R.string.my_homepage));
			} else {
				TCAgent.onEvent(this, "147");
				m_firstView.setVisibility(View.GONE);
				m_secondView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.user_link_layout:
			TCAgent.onEvent(this, "147");
			m_firstView.setVisibility(View.GONE);
			m_secondView.setVisibility(View.VISIBLE);
			break;
		case R.id.user_person_layout:
			TCAgent.onEvent(this, "154");
			ActivityHelper.goPersonListActivity(this);
			break;
		case R.id.user_msg_layout:
			TCAgent.onEvent(this, "156");
			ActivityHelper.goMyMessageActivity(this);
			break;
		case R.id.user_impress_layout: {
			// The impressions screen gets true only when the impression badge count is positive.
			ActivityHelper.goMyImpressActivity(this, impressBubNum > 0 ? true : false);
			break;
		}
		case R.id.myZixun_layout:
			ActivityHelper.goMyZixunActivity(this);
			break;
		case R.id.user_fav_layout:
			TCAgent.onEvent(this, "159");
			ActivityHelper.goFavOrderActivity(this, 4);
			break;
		case R.id.user_setting_layout:
			ActivityHelper.goSettingActivity(this);
			break;
		}
	}

	/**
	 * Views are built before initData, since cached data is drawn at once. Registering with
	 * MsgCenter makes this activity receive refresh calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setTitleBar(getString(R.string.title_user), true);
		initView();
		initData();
		MsgCenter.it.registCallback(this);
	}

	@Override
	protected void onDestroy() {
		// Matches registCallback in onCreate, so MsgCenter stops calling refresh on a destroyed
		// activity.
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}

	/**
	 * Code 0 removes each successfully linked ID from local storage, then opens the order list
	 * with 3. Code -1 offers a retry or a cancel that also opens the list with 3. Any other code
	 * shows the server's bstatus.des text.
	 */
	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param != null) {
			ServiceMap serviceMap = (ServiceMap) param.key;
			switch (serviceMap) {
			case SIGHT_ORDER_LINK: {
				SightOrderLinkResult mresult = (SightOrderLinkResult) param.result;
				if (mresult.bstatus.code == 0) {
					if (mresult.data != null
							&& !QArrays.isEmpty(mresult.data.successId)) {
						SightOrderListResult
								.deleteLocalOrderByOrderIds(mresult.data.successId);
					}
					ActivityHelper
							.goSightOrderListActivity(
									UserInfoActivity.this,
									3);
				} else if (mresult.bstatus.code == -1) {
					QDlgFragBuilder
							.newInstance(
									null,
									getString(R.string.dialog_select_error),
									getString(R.string.continue_linkage),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// The retry reads the local order list again at click
											// time, so it sends what is stored then rather than
											// the list from the first attempt.
											final SightOrderListData localOrderList = SightOrderListResult
													.getLocalOrderList();
											doSightOrderLinkRequest(localOrderList);
										}
									},
									getString(R.string.cancle),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											ActivityHelper
													.goSightOrderListActivity(
															UserInfoActivity.this,
															3);

										}
									})
							.show(UserInfoActivity.this
									.getSupportFragmentManager(), "sight_tips");
				} else {
					qShowAlertMessage(R.string.dialog_txt, mresult.bstatus.des);
				}
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * A summary request is sent on every resume. The profile is first redrawn from Account's
	 * current values, which may come from the cache, and then again when the reply posts message
	 * 0.
	 */
	@Override
	protected void onResume() {
		MsgCenter.it.getUserOrder2Sum(orderBack);
		refreshUnreadPriMsg();
		refreshUserMsg();
		super.onResume();
		TCAgent.onEvent(this, "140");
		TCAgent.onResume(this);
	}

	/**
	 * Push entry point. what 1 redraws the private-message badge, what 3 re-fetches the order
	 * summary, and any other value is ignored.
	 */
	public void refresh(int what, String param) {
		if (what == 1) {
			refreshUnreadPriMsg();
		} else if (what == 3) {
			MsgCenter.it.getUserOrder2Sum(orderBack);
		}
	}

	/**
	 * Each order count is drawn blue when positive and in its saved default colour at 0. The
	 * message count is also handed back to MsgCenter. The link row is visible only when myHomePage
	 * is non-empty.
	 */
	protected void refreshOrderMsg() {
		((TextView) findViewById(R.id.iv_wait_pay_test)).setText(Integer.toString(waitingPaidNum));
		if (waitingPaidNum > 0) {
			((TextView) findViewById(R.id.iv_wait_pay_test)).setTextColor(getResources().getColor(R.color.blue));
		} else {
			((TextView) findViewById(R.id.iv_wait_pay_test)).setTextColor(m_waitPayDefaultColor);
		}
		((TextView) findViewById(R.id.iv_wait_comment_text))
				.setText(Integer.toString(waitingRatedNum));
		if (waitingRatedNum > 0) {
			((TextView) findViewById(R.id.iv_wait_comment_text)).setTextColor(getResources().getColor(R.color.blue));
		} else {
			((TextView) findViewById(R.id.iv_wait_comment_text)).setTextColor(m_waitCommentDefaultColor);
		}
		((TextView) findViewById(R.id.iv_all_order_text)).setText(Integer.toString(allNum));

		setNotice(findViewById(R.id.user_impress_notice), Integer.toString(impressBubNum));
		setNotice(findViewById(R.id.user_msg_notice), Integer.toString(msgRedCount));
		MsgCenter.it.setUnreadOrder(msgRedCount);
		
		if (myHomePage != null && myHomePage.length() > 0) {
			findViewById(R.id.user_link_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.user_addr_info))
					.setText(getString(R.string.my_homepage));
		} else {
			findViewById(R.id.user_link_layout).setVisibility(View.GONE);
		}

		refreshUnreadPriMsg();
	}

	// push msg
	public void refreshUnreadPriMsg() {
		// Shows the unread private-message count from MsgCenter as the person-row badge, hidden at
		// 0, and stores the same count back through setUnreadPri.
		int count = MsgCenter.it.getUnreadPriMsg(-1);
		setNotice(findViewById(R.id.user_person_notice),
				Integer.toString(count));
		MsgCenter.it.setUnreadPri(count);
	}
}
