/*
 * Shows one order's details. onCreate reads the order id from the intent extras, initView binds
 * the widgets, and initData asks MsgCenter for the order; orderDetailBack parses the reply into
 * the shared DOrder, and refreshData then lays out labels, tips and action buttons by status.
 * Paying runs through MsgCenter.goPay, goPayBack and goToPay, which hands off either to the
 * secure-pay helper (result in mHandler) or to a web view (result in onActivityResult), and both
 * paths end in refreshOrder, which reloads the order. The order field is the state every callback
 * reads and writes, so parsing has to finish before refreshData runs. The activity registers with
 * MsgCenter in onCreate and unregisters in onDestroy, and refresh keeps the progress bar in step
 * with MsgCenter's flag.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.alipay.BaseHelper;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.DOrder;
import com.vallalia.dangdi.bean.OrderStatus;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QDialog;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.pay.AlipaySecurePayHelper;
import com.vallalia.sight.utils.pay.AlipayUtils;
import com.vallalia.dangdi.widget.HEmptyView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPushMsg so MsgCenter can call refresh for as long as this activity is registered.
 */
public class OrderDetailActivity extends Activity implements OnClickListener,IPushMsg{

	private TextView titleTv;
	/**
	 * onActivityResult reloads the order only for results that carry this request code.
	 */
	private static final int REQUEST_FROM_ORDERDETAIL = 1;

	private TextView orderStateTv; //订单状态
	private TextView pNameTv; // 产品名称
	private TextView contactNameTv; // 订单联系人
	private TextView contactPhoneTv; // 联系人电话
	private TextView idTv; // 订单ID
	private TextView orderContentTv; // 包含产品数量以及单价
	private TextView orderTotalPriceTv; // 总价钱
	private TextView orderDateTv; // 出行日期
	private View remarkDiliver;
	private View remarkView; //备注
	private TextView orderRemark;
	private TextView tipTv;
	private View tipNormalStatus; //正常基本流程状态
	private TextView tipTv2;
	private View tipRefundSpecial;//部分退款提示
	private View tipShowRateTv;//是否显示点评信息

	private ImageView tipDiliver; //是否显示隔断
	private ImageView tipImg;
	private ImageView tipImg2;
	private View tipView; // 提示框---是 否 存在

	private View loadpayView;
	private View refundView;
	private Button refund_sure;
	private Button refund_cancel;
	private TextView refundTip;
	private TextView refund_seedetail;
	private Button status_1; //待付款
	private View status_2;
	private Button status_2_1; // 联系电话
	private Button status_2_2; // 申请退款
	private Button status_3; // 待点评
	private Button status_4; // 已点评， 已取消，订单过期
	private View status_5;
	private Button status_5_1; // 联系电话
	private Button status_5_2; // 投诉电话
	private View snapClickView; //快照
	private View checkMobileView;
	private Button checkMobile_sure;
	private Button checkMobile_cancel;
	private TextView checkMobileTip;
	HEmptyView emptyView;

	/**
	 * Starts at 2 and becomes 1 when the pay button finds the plugin installed. Nothing here sets
	 * it back, so later payments in the same activity keep style 1. The value is sent with the pay
	 * request, and goToPay branches on the same value.
	 */
	private int payStyle = 2; // 1 手机支付 2 网页支付
	/**
	 * Compared with prompyType for WAIT_RATE orders and with refundType for RATED orders to decide
	 * whether the partial-refund row is shown.
	 */
	private int refund_part = 2;

	// 用于传递的订单信息
	DOrder order = new DOrder();
	
	private ImageView m_btnHome;   //home
	private ImageView m_btnRight;   //用户中心
	/**
	 * Shown or hidden from MsgCenter.isShowRD in onResume and refresh. Tapping it or the head icon
	 * hides it.
	 */
	private ProgressBar m_bar;
	

	/**
	 * Parses the detail reply into order. ret and errcode are read before the stat check, so a
	 * reply missing either key throws and lands in the empty state. With stat 0 the empty view is
	 * hidden and refreshData runs. Fields are copied only when ret is "true" and errcode is 200;
	 * otherwise order keeps its previous values.
	 */
	private IUIBack orderDetailBack = new IUIBack() {
		public void callback(ChannelRet r) {
			QLog.d("orderDetailBack --", r.getInfo());
			try {
				JSONObject data = new JSONObject(r.getInfo());
				String ret = data.getString("ret");
				int errcode = data.getInt("errcode");
				if (r.getStat() == 0) {
					emptyView.setVisibility(View.GONE);
					emptyView.setState(HEmptyView.STATE_NONE);
					if (ret.equals("true") && errcode==200) {
						data = data.getJSONObject("data");

						// Each getX call throws on a missing key, which aborts the rest of the
						// parse and leaves the fields set so far in order. Each optX call puts in
						// a default (empty string, 0 or false) instead.
						order.oid = data.getLong("oid");
						order.dispId = data.getString("displayId");
						order.status = data.getInt("status");
						order.remark = data.optString("userRemark");
						order.contactName = data.getString("contactName");
						order.contactPhone = data.getString("contactMobile");
						JSONArray members = data.getJSONArray("members");
						// Type 1 fills the adult count and price, and type 2 fills the child count
						// and price. Other types are skipped. If a type repeats, the last entry
						// wins, and a type missing from the list keeps whatever order held before.
						for (int i = 0; i < members.length(); i++) {
							JSONObject jo = members.getJSONObject(i);
							int type = jo.getInt("type");
							int count = jo.getInt("count");
							int price = jo.getInt("price");
							if (type == 1) {
								order.adultCount = count;
								order.adultPrice = price;
							} else if(type == 2){
								order.childCount = count;
								order.childPrice = price;
							}
						}

						order.amountPrice = data.getInt("amount");
						order.orderDate = data.getString("takeoffDate");
						JSONObject product = data.getJSONObject("product");
						order.pId = product.getLong("id");
						order.pName = product.getString("name");
						order.pVersion = product.getInt("productVersion");
						order.pSnapshot = product.optString("productSUrl");
						order.pRefund = product.optString("refundNote");

						JSONObject supplier = data.getJSONObject("supplier");
						order.sId = supplier.getLong("id");
						order.sName = supplier.getString("name");
						order.sPhone = supplier.getString("phone");
						order.contactDidTel = supplier.optString("contactDidTel");
						
						// prompt is optional. When it is absent, prompyType, refundAmount and
						// reason keep their earlier values, and refreshData still shows that
						// amount in the refund tips.
						JSONObject promptObject = data.optJSONObject("prompt");
						if(promptObject!=null){
							order.prompyType = promptObject.getInt("type");
							order.refundAmount = promptObject.optInt("refundAmount");
							order.reason = promptObject.optString("reason");
						}
						
						// refundStatus is stored as refundType, which only the RATED branch of
						// refreshData reads.
						order.refundType = data.optInt("refundStatus");
						order.remark=data.optString("userRemark");
						order.unReadReply=data.optInt("replyCount");
						order.rateUrl = data.optString("rateUrl");
						order.rateReplyUrl= data.optString("rateReplyUrl");
						order.refundNoteUrl= data.optString("refundNoteUrl");
						order.canComplain = data.optBoolean("complain");
						order.complainPhone = data.optString("complainPhone");
						order.checkMobile= data.optInt("checkMobile");
					}

					
					refreshData();

					return;
				}
			} catch (JSONException e) {
			}
			// Reached on a nonzero stat or any JSONException. STATE_EMPTY lets the user retry
			// through the refresh action set in initView.
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(HEmptyView.STATE_EMPTY);
		}
	};

	/**
	 * Hides the submit overlay before parsing, so it goes away on every outcome, including a parse
	 * failure. ret "true" with errcode 200 starts payment. Errcode 90015 gets the already-paid
	 * dialog and a reload. A reply that cannot be parsed (a failed request) shows a toast.
	 */
	private IUIBack goPayBack = new IUIBack() {
		public void callback(ChannelRet r) {
			QLog.d("goPayBack --", r.getInfo());
			loadpayView.setVisibility(View.GONE);
			try {
				JSONObject data = new JSONObject(r.getInfo());
				String ret = data.getString("ret");
				int errcode = data.getInt("errcode");
				// With a nonzero stat the overlay is already hidden and the method returns without
				// any message.
				if (r.getStat() == 0) {

					if (ret.equals("true") && errcode==200) {
						data = data.getJSONObject("data");
						String payUrl = data.getString("payUrl");
						String publicKey = data.optString("publicKey");
						goToPay(payUrl, publicKey);
					} else if(errcode==90015){
						QDialog.show(OrderDetailActivity.this, "该订单已经被支付了。");
						refreshOrder();
					} else{
						// Any other error shows the server's errmsg, or an empty toast when that
						// key is absent.
						Toast.makeText(OrderDetailActivity.this,
								data.optString("errmsg"), Toast.LENGTH_LONG)
								.show();
					}

					return;
				}
			} catch (JSONException e) {
				Toast.makeText(OrderDetailActivity.this, "支付请求失败，请稍后重试。",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Shows the loading state and requests the order by order.oid, and orderDetailBack takes the
	 * reply. It uses emptyView, so initView has to run first.
	 */
	final void initData() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setState(HEmptyView.STATE_LOADING);
		MsgCenter.it.getOrderDetail(order.oid, orderDetailBack);
	}

	/**
	 * Binds every widget and click listener and sets the fixed tip texts. refreshData, the
	 * callbacks and onClick all use these fields, so onCreate runs this before initData.
	 */
	private void initView() {
		titleTv = ((TextView) findViewById(R.id.tv_title));
		titleTv.setText("订单详情");

		View shareView = findViewById(R.id.ibtn_share);
		shareView.setVisibility(View.GONE);
		findViewById(R.id.ibtn_back).setOnClickListener(this);

		idTv = (TextView) findViewById(R.id.tv_order_id_od);
		pNameTv = (TextView) findViewById(R.id.tv_order_pname_od);
		snapClickView=findViewById(R.id.ll_order_box);
		snapClickView.setOnClickListener(this);
		contactNameTv = (TextView) findViewById(R.id.tv_contact_name_od);
		contactPhoneTv = (TextView) findViewById(R.id.tv_contact_phone_od);
		orderContentTv = (TextView) findViewById(R.id.tv_order_content_od);
		orderTotalPriceTv = (TextView) findViewById(R.id.tv_original_cost_od);
		orderDateTv = (TextView) findViewById(R.id.tv_order_date_od);
		remarkDiliver = findViewById(R.id.view_zhu);
		remarkView = findViewById(R.id.layout_zhu);
		orderRemark = (TextView) findViewById(R.id.tv_zhu);
		orderStateTv = (TextView) findViewById(R.id.tv_order_state_od);
		tipTv = (TextView) findViewById(R.id.tv_reason);
		emptyView = (HEmptyView) findViewById(R.id.view_empty);
		// Retrying from the empty state runs initData again, which sets the loading state itself
		// too.
		emptyView.setRefreshAction(new OnClickListener() {
			public void onClick(View v) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(HEmptyView.STATE_LOADING);
				initData();
			}
		});

		status_1 = (Button) findViewById(R.id.btn_pay_od);
		status_2 = findViewById(R.id.det_ll_od);
		status_2_1 = (Button) findViewById(R.id.call_od);
		status_2_2 = (Button) findViewById(R.id.app_refund_od);
		status_3 = (Button) findViewById(R.id.dp_od);
		status_4 = (Button) findViewById(R.id.state_2_od);
		status_5 = findViewById(R.id.state_3_od);
		status_5_1 = (Button) findViewById(R.id.call_3);
		status_5_2 = (Button) findViewById(R.id.app_refund_3);
		status_1.setOnClickListener(this);
		status_2_1.setOnClickListener(this);
		status_2_2.setOnClickListener(this);
		status_3.setOnClickListener(this);
		status_4.setOnClickListener(this);
		status_5_1.setOnClickListener(this);
		status_5_2.setOnClickListener(this);

		tipView = findViewById(R.id.det_bm_od);
		tipNormalStatus = findViewById(R.id.layout_extra_tip);
		tipImg = (ImageView) findViewById(R.id.det_img_od);
		tipTv = (TextView) findViewById(R.id.tv_reason);
		tipShowRateTv=findViewById(R.id.layout_see_reply);
		tipShowRateTv.setOnClickListener(this);
		tipDiliver = (ImageView) findViewById(R.id.view_add);
		
		tipRefundSpecial = findViewById(R.id.layout_refund);
		tipImg2 = (ImageView) findViewById(R.id.det_img_od2);
		tipTv2 = (TextView) findViewById(R.id.tv_reason2);
		loadpayView = findViewById(R.id.loadpay_od);
		
		refundView = findViewById(R.id.refund_tip_od);
		refund_sure = (Button)findViewById(R.id.refunded_od);
		refund_cancel = (Button)findViewById(R.id.btn_cancel_od);
		refund_sure.setOnClickListener(this);
		refund_cancel.setOnClickListener(this);
		refundTip = (TextView)findViewById(R.id.tip_refund_od);
		// The refund confirmation text is HTML so its leading label can be colored. The overlay
		// stays hidden until the apply-refund button is tapped.
		String str = "<font color='#ffa800'>温馨提示：</font>" +
				"申请退款前建议与商家事先沟通好。" +
				"申请退款后建议告知商家是在去哪儿当地手机软件上的订单申请退款，以便其尽快给您处理。";
		str += "是否确认申请退款？";
		Spanned tipSpanned = Html.fromHtml(str);  
		refundTip.setText(tipSpanned);  
		refundTip.setMovementMethod(null);
		refund_seedetail=(TextView)findViewById(R.id.refund_see_outline_od);
		refund_seedetail.setOnClickListener(this);
		
		checkMobileView = findViewById(R.id.check_mobile_od);
		checkMobile_sure=(Button)findViewById(R.id.check_mobile_sure_od);
		checkMobile_sure.setOnClickListener(this);
		checkMobile_cancel=(Button)findViewById(R.id.check_mobile_cancel_od);
		checkMobile_cancel.setOnClickListener(this);
		checkMobileTip=(TextView)findViewById(R.id.check_mobile_tip_od);
		// Text for the phone-check overlay, which refreshData can show only for paid orders.
		str = "<font color='#ffa800'>温馨提示：</font>" +
				"您已付款成功，我们建议验证您的手机号码，以便随时查看订单状态，以方便商家以及联系到您。";
		tipSpanned = Html.fromHtml(str);  
		checkMobileTip.setText(tipSpanned);  
		checkMobileTip.setMovementMethod(null);
		

		m_btnHome = (ImageView)findViewById(R.id.iv_menu_btn_home);
		m_btnHome.setOnClickListener(this);
		m_btnRight = (ImageView)findViewById(R.id.iv_menu_btn_head);
		m_btnRight.setOnClickListener(this);
		m_bar = (ProgressBar)findViewById(R.id.detail_progress_bar);
		// The progress bar takes clicks and shares the head icon's action in onClick.
		m_bar.setOnClickListener(this);
		
	}

	/**
	 * Runs after every payment outcome and after an already-paid reply. For an unpaid order it
	 * disables the pay button and shows a waiting tip until the reload arrives; refreshData then
	 * re-enables the button and redraws the tip from the new status.
	 */
	final void refreshOrder(){
		// 等待支付结果时禁用支付按钮，然后重新加载订单
		if (order.status == OrderStatus.WAIT_PAY.status()) {
			status_1.setEnabled(false);
			tipView.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_time);
			tipTv.setText("正在等待付款结果");
		}
		
		initData();
	}
	
	/**
	 * With payStyle 1, the URL goes to AlipaySecurePayHelper with what = 1, so the result arrives in
	 * mHandler case 1. Otherwise a web view is opened for a result, which comes back through
	 * onActivityResult.
	 */
	protected void goToPay(String payUrl, String publicKey) {
		if (payStyle == 1) {
			// 调用安全支付客户端支付
			AlipaySecurePayHelper msp = new AlipaySecurePayHelper();
			// When pay returns false, no toast is shown and nothing else happens here; the submit
			// overlay was already hidden by goPayBack.
			boolean bRet = msp
					.pay(payUrl, mHandler, 1, OrderDetailActivity.this);
			if (bRet) {//启动支付
				Toast.makeText(OrderDetailActivity.this, "正在支付", Toast.LENGTH_LONG)
						.show();
			}
		} else {// 弹出网页支付
			ActivityHelper.goWebViewActivityForResult(OrderDetailActivity.this,
					payUrl, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so a web payment that was backed out of still reloads
		// the order.
		if(requestCode == REQUEST_FROM_ORDERDETAIL) {
			refreshOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Receives results from AlipaySecurePayHelper. Only what 1 is handled; every message then
	 * passes to the default handleMessage, and any exception is only printed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				QLog.e("pay ret --", strRet);
				switch (msg.what) {
				case 1: {
					// 解析支付结果中的 resultStatus，9000 表示支付成功
					try {
						// The status sits between "resultStatus={" and "};memo=". For
						// "resultStatus={9000};memo={}", the start is 0 + 14 = 14 and the end is
						// 18, which gives "9000". If "};memo=" is missing, indexOf returns -1 and
						// substring throws, so the inner catch shows the raw string and
						// refreshOrder is skipped.
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						// Only the exact string "9000" counts as success. Both outcomes reload the
						// order.
						if (tradeStatus.equals("9000")) {
							BaseHelper.showDialog(OrderDetailActivity.this, "提示", "支付成功。",
									R.drawable.tip_info);
						} else {
							BaseHelper.showDialog(OrderDetailActivity.this, "提示", "支付失败。",
									R.drawable.tip_info);
						}
						refreshOrder();
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(OrderDetailActivity.this, "提示", strRet,
								R.drawable.tip_info);
					}
				}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	/**
	 * Dispatches every click registered in initView by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ibtn_back:
			OrderDetailActivity.this.finish();
			break;
			
		case R.id.iv_menu_btn_home:
			//返回首页
			ActivityHelper.goHomeActivity(OrderDetailActivity.this);
			OrderDetailActivity.this.finish();
			break;
		// Hides the progress bar, opens the user screen, then calls Account.checkLog on this
		// activity.
		case R.id.iv_menu_btn_head:
		case R.id.detail_progress_bar:
			m_bar.setVisibility(View.GONE);
			ActivityHelper.jump(UserInfoActivity.class);
			Account.checkLog(this);
			break;

		case R.id.layout_see_reply:
			ActivityHelper.goWebViewActivity(this,order.rateReplyUrl,"");
			break;
		case R.id.check_mobile_sure_od:
			ActivityHelper.goCheckMobileActivity(OrderDetailActivity.this,order.contactPhone);
			break;
		case R.id.check_mobile_cancel_od:
			checkMobileView.setVisibility(View.GONE);
			break;
		// The overlay shown here is hidden again by goPayBack, whatever the outcome. payStyle is
		// set to 1 when the plugin is present, before the request goes out.
		case R.id.btn_pay_od:
			// 显示正在提交
			loadpayView.setVisibility(View.VISIBLE);
			if (AlipayUtils.isAliPayPlugin(OrderDetailActivity.this)) {
				payStyle = 1;
			}
			MsgCenter.it.goPay(order.oid, 0, payStyle, goPayBack);
			break;
		case R.id.refund_see_outline_od:
			//跳转到申请退款指南页
			ActivityHelper.goWebViewActivity(this, order.refundNoteUrl, "");
			break;
		case R.id.call_od:
		case R.id.call_3:
			// ACTION_DIAL opens the dialer with contactDidTel filled in and does not place the
			// call. Both contact buttons use this number rather than sPhone.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
		    intent.setData(Uri.parse("tel:"+order.contactDidTel));
		    startActivity(intent);
			break;
		case R.id.app_refund_od:
			// 显示退款确认框
			refundView.setVisibility(View.VISIBLE);
			break;
		// Confirming logs TCAgent event "185" and opens the apply-refund screen. The overlay stays
		// visible here; refreshData hides it on the next reload.
		case R.id.refunded_od:
			// 跳转到申请退款页
			TCAgent.onEvent(this, "185");
			ActivityHelper.goApplyRefundActivity(this,order.oid);
			break;
		case R.id.btn_cancel_od:
			// 隐藏退款确认框
			refundView.setVisibility(View.GONE);
			break;
		case R.id.dp_od:
			// Without a rate page from the server, the app's own comment screen takes the comment.
			if (!DeviceUtil.checkStr(order.rateUrl)) {
				ActivityHelper.goEditCommentActivity(this, order.oid, order.pName, order.amountPrice + "元", null);
				break;
			}
			// With a rate URL set, the web view opens it, and Account.checkLogMustLog is then
			// called on this activity.
			ActivityHelper.jump(WebViewActivity.class,order.rateUrl,"");
			Account.checkLogMustLog(this);
			break;
		// The complaint button is shown only when canComplain is true, and it dials complainPhone.
		case R.id.app_refund_3:
			Intent intentCom = new Intent();
			intentCom.setAction("android.intent.action.DIAL");
			intentCom.setData(Uri.parse("tel:"+order.complainPhone));
			startActivity(intentCom);
			break;
		// Logs TCAgent event "184", then opens the product page with the product id, order id and
		// product version passed as strings.
		case R.id.ll_order_box:
			TCAgent.onEvent(this, "184");
			ActivityHelper.goGoodDetailActivityFromOder(OrderDetailActivity.this, String.valueOf(order.pId), 
					String.valueOf(order.oid), String.valueOf(order.pVersion));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Without extras, oid keeps DOrder's initial value and the request still goes out with it.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			order.oid = bundle.getLong("oid");
		}
		// initView must come before initData, which uses emptyView. Registration comes last, so
		// refresh finds m_bar already bound.
		initView();
		initData();
		MsgCenter.it.registCallback(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registCallback in onCreate, so MsgCenter stops calling refresh once the
		// activity is destroyed.
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		TCAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Matches the bar to MsgCenter's flag each time the screen comes back to the foreground,
		// then logs event "181" and resumes TCAgent tracking, which onPause pauses.
		if(MsgCenter.it.isShowRD())
			m_bar.setVisibility(View.VISIBLE);
		else
			m_bar.setVisibility(View.GONE);
		TCAgent.onEvent(this, "181");
		TCAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Called by MsgCenter while registered. id and msg are ignored, and only the progress bar is
	 * updated.
	 */
	@Override
	public void refresh(int id, String msg) {
		if(MsgCenter.it.isShowRD())
			m_bar.setVisibility(View.VISIBLE);
		else
			m_bar.setVisibility(View.GONE);
	}

	/**
	 * Draws the whole screen from order. It first hides the status button groups, the refund
	 * overlay and every tip view; then one status branch turns back on what that status needs, so
	 * a reload after a status change does not leave the old status buttons showing.
	 */
	protected void refreshData() {
		idTv.setText(order.dispId);
		pNameTv.setText(order.pName);
		contactNameTv.setText(order.contactName);
		contactPhoneTv.setText(order.contactPhone);
		// The adult and child lines are joined with <br> only when both counts are positive. Two
		// adults at 300 and one child at 150 give two lines, "成人/2位（300元/位）" and "儿童/1位（150元/位）",
		// with the unit price colored and small. When both counts are 0 the text is empty.
		String content = "";
		if (order.adultCount > 0)
			content = "成人/" + order.adultCount + "位<small>（<font color='#ffa800'>"+ order.adultPrice + "</font>元/位）</small>";
		if (order.childCount > 0){
			if(content.length()>0) content +="<br>";
			content += "儿童/" + order.childCount + "位<small>（<font color='#ffa800'>"+ order.childPrice + "</font>元/位）</small>";
		}
		Spanned sp = Html.fromHtml(content);  
		orderContentTv.setText(sp);  
		orderContentTv.setMovementMethod(null);
		
		Spanned sp2 = Html.fromHtml("<font color='#ffa800'>"+order.amountPrice+"</font>元");  
		orderTotalPriceTv.setText(sp2);
		orderTotalPriceTv.setMovementMethod(null);
		
		orderDateTv.setText(order.orderDate);
		// status is used as a position in OrderStatus.values(), so it must lie within the enum's
		// range or this line throws.
		orderStateTv.setText(OrderStatus.values()[order.status].text());
		remarkView.setVisibility(View.GONE);
		remarkDiliver.setVisibility(View.GONE);
		// The remark row and its divider show only when DeviceUtil.checkStr accepts the remark.
		if(DeviceUtil.checkStr(order.remark)){
			remarkDiliver.setVisibility(View.VISIBLE);
			remarkView.setVisibility(View.VISIBLE);
			orderRemark.setText(order.remark);
		}
		
		findViewById(R.id.det_abtn_od).setVisibility(View.VISIBLE);
		// Re-enables the pay button that refreshOrder disables while a payment result is pending.
		status_1.setEnabled(true);
		status_1.setVisibility(View.GONE);
		status_2.setVisibility(View.GONE);
		status_3.setVisibility(View.GONE);
		status_4.setVisibility(View.GONE);
		status_5.setVisibility(View.GONE);
		refundView.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		tipShowRateTv.setVisibility(View.GONE);
		tipDiliver.setVisibility(View.GONE);
		tipRefundSpecial.setVisibility(View.GONE);
		tipNormalStatus.setVisibility(View.GONE);

		if (order.status == OrderStatus.WAIT_PAY.status()) {
			status_1.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_tip);
			tipTv.setText("订单已成功提交，请尽快付款。");
		} else if (order.status == OrderStatus.PAYED.status()) {
			status_2.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_sucess);
			tipTv.setText("该订单已付款成功，在出行前可以申请退款，请参考“费用说明”内的退款说明。");
			// The phone-check overlay shows only when checkMobile is 1 and the cookie state is not
			// COOKIE_REFRESHED. It is set only in this branch, so under other statuses it keeps
			// its current visibility.
			if(Account.getCookieState()==Account.COOKIE_REFRESHED||order.checkMobile!=1){
				checkMobileView.setVisibility(View.GONE);
			}else{
				checkMobileView.setVisibility(View.VISIBLE);
			}
		} else if (order.status == OrderStatus.CANCEL.status()) {
			// Cancelled orders get only the status_4 label and no tip.
			status_4.setVisibility(View.VISIBLE);
			status_4.setText("已取消订单");
		} else if (order.status == OrderStatus.TIMEOUT.status()) {
			status_4.setVisibility(View.VISIBLE);
			status_4.setText("已过期订单");
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_tip);
			tipTv.setText("该订单由于太长时间没有付款，已过期。");
		}else if (order.status == OrderStatus.APPLY_REFUNDING.status()||order.status == OrderStatus.REFUNDING.status()) {
			status_5.setVisibility(View.VISIBLE);
			if(order.canComplain)
				status_5_2.setVisibility(View.VISIBLE);
			else
				status_5_2.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_time);
			
			String text="<b>等待商家退款中</b>" +
					"<br><font color='#ffa800'>商家联系方式：</font>";
			// contactDidTel is inserted into the HTML exactly as received.
			text +=(order.contactDidTel);
			text +=("<br>如遇纠纷，请保留证据，向去哪儿客服投诉。");
			
			Spanned sp3 = Html.fromHtml(text); 
			tipTv.setText(sp3);
			tipTv.setMovementMethod(null);
		}else if (order.status == OrderStatus.REFUSE_REFUND.status()) {
			status_5.setVisibility(View.VISIBLE);
			if(order.canComplain)
				status_5_2.setVisibility(View.VISIBLE);
			else
				status_5_2.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.tip_info_yellow);
			
			String text="<b>商家拒绝退款</b>";
			text+="<br><font color='#ffa800'>拒绝退款原因：</font>";
			text+= (order.reason);
			text +="<br><font color='#ffa800'>商家联系方式：</font>";
			text +=(order.contactDidTel);
			text +=("<br>如遇纠纷，请保留证据，向去哪儿客服投诉。");
			
			Spanned sp3 = Html.fromHtml(text); 
			tipTv.setText(sp3);  
			tipTv.setMovementMethod(null);
		}else if (order.status == OrderStatus.PART_REFUNDED.status()) {
			status_5.setVisibility(View.VISIBLE);
			if(order.canComplain)
				status_5_2.setVisibility(View.VISIBLE);
			else
				status_5_2.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_sucess);
			
			String text="<b>商家部分退款</b>";
			text+="<br><font color='#ffa800'>退款金额：</font>";
			text+= (order.refundAmount)+"元";
			text +="<br><font color='#ffa800'>商家联系方式：</font>";
			text +=(order.contactDidTel);
			text +="  商家退款后，大约3-15个工作日可退回到您的付款账户。";
			text +="<br>如有其他问题，向去哪儿客服投诉该商家。";
			
			Spanned sp3 = Html.fromHtml(text); 
			tipTv.setText(sp3);  
			tipTv.setMovementMethod(null);
		}else if (order.status ==OrderStatus.REFUNDED.status()) {
			status_5.setVisibility(View.VISIBLE);
			if(order.canComplain)
				status_5_2.setVisibility(View.VISIBLE);
			else
				status_5_2.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipNormalStatus.setVisibility(View.VISIBLE);
			tipImg.setImageResource(R.drawable.det_sucess);
			
			String text="<b>商家已退款</b>";
			text+="<br><font color='#ffa800'>退款金额：</font>";
			text+= (order.refundAmount)+"元";
			text +="<br><font color='#ffa800'>商家联系方式：</font>";
			text +=(order.contactDidTel);
			text +="  商家退款后，大约3-15个工作日可退回到您的付款账户。";
			text +="<br>如有其他问题，向去哪儿客服投诉该商家。";
			
			Spanned sp3 = Html.fromHtml(text); 
			tipTv.setText(sp3);  
			tipTv.setMovementMethod(null);
		} else if (order.status == OrderStatus.WAIT_RATE.status()) {
			status_3.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
			if(order.prompyType==refund_part){
				tipView.setVisibility(View.VISIBLE);
				tipRefundSpecial.setVisibility(View.VISIBLE);
				tipImg2.setImageResource(R.drawable.det_sucess);
				
				String text="<b>商家部分退款</b>";
				text+="<br><font color='#ffa800'>退款金额：</font>";
				text+= (order.refundAmount)+"元";
				text +="<br><font color='#ffa800'>商家联系方式：</font>";
				text +=(order.contactDidTel);
				text +="  商家退款后，大约3-15个工作日可退回到您的付款账户。";
				text +="<br>如有其他问题，向去哪儿客服投诉该商家。";
				
				Spanned sp3 = Html.fromHtml(text); 
				tipTv2.setText(sp3);  
				tipTv2.setMovementMethod(null);
			}
		}else if (order.status == OrderStatus.RATED.status()) {
			status_4.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
			if(order.unReadReply>0){
				tipView.setVisibility(View.VISIBLE);
				tipNormalStatus.setVisibility(View.VISIBLE);
				tipShowRateTv.setVisibility(View.VISIBLE);
				tipImg.setImageResource(R.drawable.det_tip);
				Spanned sp3 = Html.fromHtml("<b>商家回复了您的点评</b>");
				tipTv.setText(sp3);  
				tipTv.setMovementMethod(null);
			}
			if(order.refundType==refund_part){
				tipView.setVisibility(View.VISIBLE);
				tipRefundSpecial.setVisibility(View.VISIBLE);
				tipImg2.setImageResource(R.drawable.det_sucess);
				
				String text="<b>商家部分退款</b>";
				text+="<br><font color='#ffa800'>退款金额：</font>";
				text+= (order.refundAmount)+"元";
				text +="<br><font color='#ffa800'>商家联系方式：</font>";
				text +=(order.contactDidTel);
				text +="  商家退款后，大约3-15个工作日可退回到您的付款账户。";
				text +="<br>如有其他问题，向去哪儿客服投诉该商家。";
				
				Spanned sp3 = Html.fromHtml(text); 
				tipTv2.setText(sp3);  
				tipTv2.setMovementMethod(null);
			}
			// The divider between the two rows shows only when there are unread replies and
			// prompyType is 1.
			if(order.unReadReply>0 && order.prompyType==1){
				tipDiliver.setVisibility(View.VISIBLE);
				
			}
			status_4.setText("已点评订单");
		}
	}

}
