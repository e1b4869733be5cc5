/*
 * Shows the user's orders under three tabs, all, unpay and uncomment, each with its own ListView,
 * empty view, adapter and list. Request types 3, 1 and 2 select the tab and also key the cached
 * responses in QSharePref. At start, initData reads the order counts for the tab labels from
 * ActivityHelper.jumpPara, fills each tab from its cached response and wires the segmented
 * control. Each tab switch, and each onResume, requests the current type. OrderListCallback, bound
 * to the type it was created with, parses the reply into that tab's list through callBackOrderData
 * and stores the raw reply for the next start.
 */
package com.vallalia.dangdi;

import com.vallalia.sight.utils.BaseFlipActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.dangdi.Adapter.OrderListAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.OrderData;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.sight.view.SegmentedControl;
import com.vallalia.sight.view.SegmentedControlButton;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order2Activity extends BaseFlipActivity implements View.OnClickListener {

	ListView m_allLV;
	ListView m_unpayLV;
	ListView m_uncommentLV;
	
	
	HEmptyView m_allemptyView;
	HEmptyView m_unpayemptyView;
	HEmptyView m_uncommentemptyView;
	
	OrderListAdapter m_allAdapter;
	OrderListAdapter m_unpayAdapter;
	OrderListAdapter m_uncommentAdapter;

	List<OrderData> m_allorderList = new ArrayList<OrderData>();
	List<OrderData> m_unpayorderList = new ArrayList<OrderData>();
	List<OrderData> m_uncommentorderList = new ArrayList<OrderData>();

	private SpannableStringBuilder m_allstyle;
	private SpannableStringBuilder m_unpaystyle;
	private SpannableStringBuilder m_uncommentstyle;

	SegmentedControl m_segmentedControl;
	View m_headerView;
	/**
	 * Current request type: 3 for the all tab, 1 for unpay, 2 for uncomment.
	 */
	int m_curtype = 3;

	/**
	 * Counts shown in the tab labels; -1 means the label carries no count.
	 */
	private int m_allNumber;
	private int m_unpayNumber;
	private int m_uncommentNumber;

	@SuppressWarnings("unchecked")
	public void initData() {

		// Requires jumpPara to hold three Integer values at indexes 0 to 2 before launch; a
		// non-Integer fails the cast and a null fails the unboxing.
		m_allNumber = (Integer) ActivityHelper.jumpPara.get(0);
		m_unpayNumber = (Integer) ActivityHelper.jumpPara.get(1);
		m_uncommentNumber = (Integer) ActivityHelper.jumpPara.get(2);
		

		{
			// Raw response cached for type 1 by an earlier OrderListCallback, shown until a fresh
			// reply arrives.
			String preOrderList = QSharePref.getOrder2List(1);
			m_unpaystyle = new SpannableStringBuilder(getString(R.string.order_no1));
			// setSpan colours characters 6 to 11 and throws IndexOutOfBoundsException if the
			// string resource is shorter than 12 characters; the other two tabs use ends 11 and 8.
			m_unpaystyle.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ffffa019")), 6,
					12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_unpayemptyView.setMessage(m_unpaystyle, false);

			m_unpayAdapter = new OrderListAdapter(this, m_unpayorderList, OrderListAdapter.UNPAY_ORDER);
			// The header marks that cached data is on screen; OrderListCallback hides it when any
			// live reply comes in.
			if (preOrderList != null && preOrderList.length() > 0 && m_headerView != null) {
				callBackOrderData(preOrderList, m_unpayemptyView, m_unpayorderList, m_unpayAdapter);
				m_headerView.setVisibility(View.VISIBLE);
			}
			m_unpayLV.setAdapter(m_unpayAdapter);
			m_unpayLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Every row maps to an order here, since these lists have no header or footer
					// rows.
					ActivityHelper.goOrderDetail(Order2Activity.this, m_unpayorderList.get(position).oid);
					
				}
			});
		}

		{
			String preOrderList = QSharePref.getOrder2List(2);
			m_uncommentstyle = new SpannableStringBuilder(getString(R.string.order_no2));
			m_uncommentstyle.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.blue)), 6, 11,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_uncommentemptyView.setMessage(m_uncommentstyle, false);

			m_uncommentAdapter = new OrderListAdapter(this, m_uncommentorderList, OrderListAdapter.UNCOMMENT_ORDER);
			if (preOrderList != null && preOrderList.length() > 0 && m_headerView != null) {
				callBackOrderData(preOrderList, m_uncommentemptyView, m_uncommentorderList, m_uncommentAdapter);
				m_headerView.setVisibility(View.VISIBLE);
			}
			m_uncommentLV.setAdapter(m_uncommentAdapter);
			m_uncommentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ActivityHelper.goOrderDetail(Order2Activity.this, m_uncommentorderList.get(position).oid);
				}
			});
		}

		{
			String preOrderList = QSharePref.getOrder2List(3);
			m_allstyle = new SpannableStringBuilder(getString(R.string.order_no3));
			m_allstyle.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.blue)), 6, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_allemptyView.setMessage(m_allstyle, false);

			m_allAdapter = new OrderListAdapter(this, m_allorderList, OrderListAdapter.ALL_ORDER);
			if (preOrderList != null && preOrderList.length() > 0 && m_headerView != null) {
				callBackOrderData(preOrderList, m_allemptyView, m_allorderList, m_allAdapter);
				m_headerView.setVisibility(View.VISIBLE);
			}
			m_allLV.setAdapter(m_allAdapter);
			m_allLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ActivityHelper.goOrderDetail(Order2Activity.this, m_allorderList.get(position).oid);
				}
			});

		}
		
		// Labels depend on the counts read above, so this must follow them.
		setOrderTabName();

		m_segmentedControl.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(LinearLayout radioGroup, int checkedId) {

				// Maps button index to request type: 0 to 3, 1 to 1, 2 to 2; the matching list and
				// empty view are shown and the others hidden.
				if (((SegmentedControlButton) m_segmentedControl.getButtons()
						.get(0)).getId() == checkedId) {

					m_curtype = 3;

					m_allLV.setVisibility(View.VISIBLE);
					m_unpayLV.setVisibility(View.GONE);
					m_uncommentLV.setVisibility(View.GONE);

					m_allemptyView.setVisibility(View.VISIBLE);
					m_unpayemptyView.setVisibility(View.GONE);
					m_uncommentemptyView.setVisibility(View.GONE);
					
				} else if (((SegmentedControlButton) m_segmentedControl
						.getButtons().get(1)).getId() == checkedId) {
					
					TCAgent.onEvent(Order2Activity.this, "149");

					m_curtype = 1;
					m_allLV.setVisibility(View.GONE);
					m_unpayLV.setVisibility(View.VISIBLE);
					m_uncommentLV.setVisibility(View.GONE);

					m_allemptyView.setVisibility(View.GONE);
					m_unpayemptyView.setVisibility(View.VISIBLE);
					m_uncommentemptyView.setVisibility(View.GONE);
					
				} else if (((SegmentedControlButton) m_segmentedControl
						.getButtons().get(2)).getId() == checkedId) {

					TCAgent.onEvent(Order2Activity.this, "152");

					m_curtype = 2;
					m_allLV.setVisibility(View.GONE);
					m_unpayLV.setVisibility(View.GONE);
					m_uncommentLV.setVisibility(View.VISIBLE);

					m_allemptyView.setVisibility(View.GONE);
					m_unpayemptyView.setVisibility(View.GONE);
					m_uncommentemptyView.setVisibility(View.VISIBLE);

				}
				
				// Sent on every switch; the callback keeps its own type, so a reply arriving after
				// another switch still fills the tab it was asked for.
				MsgCenter.it.getUserOrders(m_curtype, new OrderListCallback(Order2Activity.this, m_curtype));
			}
		});
		// Starts on the all tab; the visibility calls that follow set the all-tab layout directly.
		m_segmentedControl.setCheck(0);
		m_allLV.setVisibility(View.VISIBLE);
		m_unpayLV.setVisibility(View.GONE);
		m_uncommentLV.setVisibility(View.GONE);

		m_allemptyView.setVisibility(View.VISIBLE);
		m_unpayemptyView.setVisibility(View.GONE);
		m_uncommentemptyView.setVisibility(View.GONE);


	}

	/**
	 * Parses an order reply into orderList and refreshes dataSource, showing the empty state in
	 * emptyView when the reply is rejected, unparsable or has no orders. It serves both cached
	 * strings and live replies.
	 */
	final void callBackOrderData(String data, HEmptyView emptyView, List<OrderData> orderList, OrderListAdapter dataSource) {

		try {
			JSONObject json = new JSONObject(data);
			// A rejected reply leaves orderList and the adapter unchanged.
			if (!json.getBoolean("ret") || json.getInt("errcode") != 200) {
				emptyView.setIcon(R.drawable.empty_list_icon);
				emptyView.setState(HEmptyView.STATE_EMPTY);
				return;
			}

			// Without a data object the list is left as it was, though the adapter is still
			// notified.
			JSONObject orderobject = json.optJSONObject("data");

			if (orderobject != null) {

				// getJSONArray throws when orders is missing, which lands in the catch below and
				// shows the empty state.
				JSONArray orderJSONArray = orderobject.getJSONArray("orders");
				
				// Each reply replaces the whole list; this screen has no paging.
				orderList.clear();
				
				for (int i = 0; i < orderJSONArray.length(); i++) {

					JSONObject jsonOrder = orderJSONArray.getJSONObject(i);

					OrderData orderData = new OrderData();
					// The opt getters fill absent fields with "" for strings, 0 for numbers and
					// false for booleans, so partial orders still make rows.
					orderData.desc = jsonOrder.optString("desc");
					orderData.productName = jsonOrder.optString("productName");
					orderData.oid = jsonOrder.optLong("oid");
					orderData.displayId = jsonOrder.optString("displayId");
					orderData.orderStatus = jsonOrder.optInt("orderStatus");
					orderData.rateStatus = jsonOrder.optInt("rateStatus");
					orderData.productId = jsonOrder.optLong("productId");
					orderData.productImg = jsonOrder.optString("productImg");
					orderData.createTime = jsonOrder.optString("createTime");
					orderData.rateUrl = jsonOrder.optString("rateUrl");
					orderData.replyCount = jsonOrder.optInt("replyCount");
					orderData.cancelUrl = jsonOrder.optString("cancelUrl");
					orderData.complainPhone = jsonOrder.optString("complainPhone");
					orderData.complain = jsonOrder.optBoolean("complain");

					orderList.add(orderData);
				}
				
				if (orderList.size() < 1) {
					emptyView.setState(HEmptyView.STATE_EMPTY);
					emptyView.setIcon(R.drawable.empty_list_icon);
				}

			}

			dataSource.setOrderList(orderList);
			dataSource.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
			emptyView.setIcon(R.drawable.empty_list_icon);
			emptyView.setState(HEmptyView.STATE_EMPTY);
		}

		return;
	}

	/**
	 * Finds the views and puts each empty view in its loading state; it must run before initData,
	 * which uses all of these views.
	 */
	public void initView() {

		m_segmentedControl = (SegmentedControl) findViewById(R.id.order_segment_tab);

		m_allLV = (ListView) findViewById(R.id.order_alllv);
		m_allemptyView = (HEmptyView) findViewById(R.id.allempty);
		m_allemptyView.setState(HEmptyView.STATE_LOADING);
		m_allemptyView.setErrorMessage(getString(R.string.app_message_networkfailed));
		m_allLV.setEmptyView(m_allemptyView);
		
		m_unpayLV = (ListView) findViewById(R.id.order_unpaylv);
		m_unpayemptyView = (HEmptyView) findViewById(R.id.unpayempty);
		m_unpayemptyView.setState(HEmptyView.STATE_LOADING);
		m_unpayemptyView.setErrorMessage(getString(R.string.app_message_networkfailed));
		m_unpayLV.setEmptyView(m_unpayemptyView);

		m_uncommentLV = (ListView) findViewById(R.id.order_uncommentlv);
		m_uncommentemptyView = (HEmptyView) findViewById(R.id.uncommentempty);
		m_uncommentemptyView.setState(HEmptyView.STATE_LOADING);
		m_uncommentemptyView.setErrorMessage(getString(R.string.app_message_networkfailed));
		m_uncommentLV.setEmptyView(m_uncommentemptyView);

		// The layout may lack this view; every use checks it for null.
		m_headerView = findViewById(R.id.order_header);
		
	}

	@Override
	public void onClick(View v) {
		// back closes the screen, menuBtn opens home and closes this one, myqunar opens user info.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.menuBtn:
			ActivityHelper.goHomeActivity(Order2Activity.this);
			finish();
			break;
		case R.id.myqunar:
			ActivityHelper.goUserInfoActivity(this);
		default:
			break;
		}
	}

	
	private void setOrderTabName() {
		
		if (m_segmentedControl != null) {
		    String msg1 = getString(R.string.app_state_all);
            String msg2 = getString(R.string.app_state_notpay);
            String msg3 = getString(R.string.app_state_notcomment);
		    
            // E.g. a count of 5 gives the label text, a space and 5; a count of -1 leaves the
            // label bare.
            if (m_allNumber > -1) {
                msg1 = msg1 + " " + m_allNumber;
            }
            if (m_unpayNumber > -1) {
                msg2 = msg2 + " " + m_unpayNumber;
            }
            if (m_uncommentNumber > -1) {
                msg3 = msg3 + " " + m_uncommentNumber;
            }	    
		    m_segmentedControl.setTabArray(new String[] { msg1, msg2, msg3 });
		    
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zozactivitylayout); // 布局
		setTitleBar(getString(R.string.app_my_order), true);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initView();
		// initView first, then initData, because initData binds adapters and listeners to the
		// found views.
		initData();
	}

	@Override
	protected void onPause() {
        super.onPause();
        
        TCAgent.onPause(this);
	}
	
	@Override
    protected void onResume() {
	    // Refreshes the current tab every time the screen comes back, including just after
	    // onCreate.
	    MsgCenter.it.getUserOrders(m_curtype, new OrderListCallback(this, m_curtype));
	    super.onResume();
	    
	    TCAgent.onResume(this);
	}

	/**
	 * Static and holding its activity and type explicitly, so each reply goes to the tab that was
	 * requested, whatever tab is showing now.
	 */
	public static class OrderListCallback implements IUIBack {
		final Order2Activity activity;
		private int m_type;

		OrderListCallback(Order2Activity activity, int type) {
			this.activity = activity;
			this.m_type = type;
		}

		@Override
		public void callback(ChannelRet result) {
			QLog.d("Order --", result.getInfo());
			// Any live reply, good or failed, hides the cached-data header.
			if (activity.m_headerView != null) {
				activity.m_headerView.setVisibility(View.GONE);
			}

			// Type 3 fills the all tab, 1 unpay and 2 uncomment; any other type only hides the
			// header.
			if (m_type == 3) {
				if (result.getStat() == 0) {

					activity.callBackOrderData(result.getInfo(),
							activity.m_allemptyView, activity.m_allorderList,
							activity.m_allAdapter);

					// 全部订单保存本地 以便下次开启有数据显示
					QSharePref.setOrder2List(m_type, result.getInfo());
				} else {
					// A nonzero status leaves the list as it was, sets the error icon on the empty
					// view and shows a no-network toast; the same holds for the other two types.
					activity.m_allemptyView.setState(HEmptyView.STATE_EMPTY);
					activity.m_allemptyView.setIcon(R.drawable.ic_empty_error);
					QunarApp.showToast(activity,
							activity.getString(R.string.nointernet));
				}
			} else if (m_type == 1) {
				if (result.getStat() == 0) {
					activity.callBackOrderData(result.getInfo(),
							activity.m_unpayemptyView, activity.m_unpayorderList,
							activity.m_unpayAdapter);

					// 未付款订单保存本地 以便下次开启有数据显示
					QSharePref.setOrder2List(m_type, result.getInfo());
				} else {
					activity.m_unpayemptyView.setState(HEmptyView.STATE_EMPTY);
					activity.m_unpayemptyView.setIcon(R.drawable.ic_empty_error);
					QunarApp.showToast(activity,
							activity.getString(R.string.nointernet));
				}
			} else if (m_type == 2) {
				if (result.getStat() == 0) {
					activity.callBackOrderData(result.getInfo(),
							activity.m_uncommentemptyView,
							activity.m_uncommentorderList,
							activity.m_uncommentAdapter);

					// 未评价订单保存本地 以便下次开启有数据显示
					QSharePref.setOrder2List(m_type, result.getInfo());
				} else {
					activity.m_uncommentemptyView.setState(HEmptyView.STATE_EMPTY);
					activity.m_uncommentemptyView.setIcon(R.drawable.ic_empty_error);
					QunarApp.showToast(activity,
							activity.getString(R.string.nointernet));
				}
			}

		}

	}
}
