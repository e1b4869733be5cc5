/*
 * Shows one list screen chosen by the integer in ActivityHelper.jumpPara: type 4 lists saved
 * collections, and types 1 to 3 list orders fetched for that type. initData first fills the list
 * from the JSON cached in QSharePref for the type. onResume then asks MsgCenter for fresh data,
 * and the matching IUIBack callback parses the reply into the shared m_orderList, stores the raw
 * JSON as the new cache and refreshes the adapter. The HEmptyView starts in loading state and
 * switches to empty when a reply fails, cannot be parsed or holds no rows. onCreate must call
 * initView before initData, because initData writes to the views that initView looks up.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.OrderListAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.OrderData;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.HEmptyView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity implements View.OnClickListener,IPushMsg {
	/**
	 * List type read in initData. The value 4 selects the collection path for parsing, fetching
	 * and item taps, and any other value selects the order path; the value is also the cache key
	 * in QSharePref.
	 */
	int m_type;
	
	private View rdView;
	private ListView m_listView;
	private ImageView m_btnHome;
	private ImageView m_btnRight;
	private TextView m_tvTitle;
	/**
	 * A single list instance given to the adapter; both parsers clear and refill it in place
	 * before handing it back through setOrderList.
	 */
	List<OrderData> m_orderList = new ArrayList<OrderData>();
	private OrderListAdapter m_Adapter;
	HEmptyView m_emptyView;
	/**
	 * Shown while cached orders are on screen, and hidden by whichever callback receives a server
	 * reply.
	 */
	View m_headerView;
	
	/**
	 * Parses a collection reply shaped as {ret, errcode, data:[...]}; only ret true with errcode
	 * 200 replaces the rows. title, picUrl, collectTime, url and uncolUrl are read with getString,
	 * so a row missing any of them throws and the catch shows the empty view without notifying the
	 * adapter.
	 */
	final void callBackFavData(String msg){
		try {
			JSONObject jobj = new JSONObject(msg);
			if (jobj.getBoolean("ret") && jobj.getInt("errcode")==200){
				
				m_orderList.clear();
				JSONArray jarr = jobj.getJSONArray("data");
				for(int i=0;i<jarr.length();i++){
					JSONObject tmp =  jarr.getJSONObject(i);
					OrderData orderData = new OrderData();
					orderData.id = tmp.optLong("id");
					
					orderData.userDes = (tmp.getString("title"));
					
					orderData.iconUrl = (tmp.getString("picUrl"));
					orderData.data = (tmp.getString("collectTime"));
					orderData.JumpUrl = (tmp.getString("url"));
					orderData.commentType = 4;
					orderData.uncolUrl = (tmp.getString("uncolUrl"));
					m_orderList.add(orderData);
				}
				// An empty data array still reaches the adapter update below, so old rows are
				// removed while the empty view shows the no-data icon.
				if(jarr.length()<1){
					m_emptyView.setIcon(R.drawable.nodata);
					m_emptyView.setState(HEmptyView.STATE_EMPTY);
				}
				m_Adapter.setOrderList(m_orderList);
				m_Adapter.notifyDataSetChanged();
			}
			else{
				m_emptyView.setIcon(R.drawable.nodata);
				m_emptyView.setState(HEmptyView.STATE_EMPTY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			m_emptyView.setIcon(R.drawable.nodata);
			m_emptyView.setState(HEmptyView.STATE_EMPTY);
		}
	}
	/**
	 * Parses an order reply whose rows sit under data.orders. Every row field uses opt*, so a
	 * missing field becomes 0, "" or false instead of aborting the parse. When data is absent, the
	 * rows are kept but the adapter is still refreshed.
	 */
	final void callBackOrderData(String msg){
		try {
			JSONObject jobj = new JSONObject(msg);
			if (jobj.getBoolean("ret") && jobj.getInt("errcode")==200){
				JSONObject sub = jobj.optJSONObject("data");
				if (sub!=null){
					JSONArray jarr = sub.getJSONArray("orders");
					// Cleared only after getJSONArray succeeds, so a data object without orders
					// throws first and the previous rows stay.
					m_orderList.clear();
					for(int i=0;i<jarr.length();i++){
						JSONObject tmp =  jarr.getJSONObject(i);
						OrderData orderData = new OrderData();
						orderData.desc = (tmp.optString("desc"));
						orderData.productName = (tmp.optString("productName"));
						orderData.oid=(tmp.optLong("oid"));
						orderData.displayId=(tmp.optString("displayId"));
						orderData.orderStatus=(tmp.optInt("orderStatus"));
						orderData.rateStatus=(tmp.optInt("rateStatus"));
						orderData.productId=(tmp.optLong("productId"));
						orderData.productImg=(tmp.optString("productImg"));
						orderData.createTime=(tmp.optString("createTime"));
						orderData.rateUrl = tmp.optString("rateUrl");
						orderData.replyCount = tmp.optInt("replyCount");
						orderData.cancelUrl = tmp.optString("cancelUrl");
						orderData.complainPhone = tmp.optString("complainPhone");
						orderData.complain = tmp.optBoolean("complain");
						
						m_orderList.add(orderData);
					}
					if(m_orderList.size()<1){
						m_emptyView.setState(HEmptyView.STATE_EMPTY);
						m_emptyView.setIcon(R.drawable.nodata);
					}
				}
				m_Adapter.setOrderList(m_orderList);
				m_Adapter.notifyDataSetChanged();
				
			}
			else{
				m_emptyView.setIcon(R.drawable.nodata);
				m_emptyView.setState(HEmptyView.STATE_EMPTY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			m_emptyView.setIcon(R.drawable.nodata);
			m_emptyView.setState(HEmptyView.STATE_EMPTY);
		}
	}
	/**
	 * Handles the collection request. stat 0 means the reply text is parsed and also saved as the
	 * cache for m_type. Any other stat shows the empty state and leaves the current rows
	 * untouched.
	 */
	private IUIBack favListCallback = new IUIBack() {

		@Override
		public void callback(ChannelRet cr) {
			QLog.d("Order --", cr.getInfo());
			if (m_headerView!=null){
				m_headerView.setVisibility(View.GONE);
			}
			if (cr.getStat()==0){
				callBackFavData(cr.getInfo());
				QSharePref.setOrder2List(m_type, cr.getInfo());
			}else{

				m_emptyView.setState(HEmptyView.STATE_EMPTY);
				m_emptyView.setIcon(R.drawable.ok);
			}
		}
		
	};
	/**
	 * Same flow as the collection callback, but for orders; a failed request also shows a toast.
	 */
	private IUIBack orderListCallback = new IUIBack() {

		@Override
		public void callback(ChannelRet cr) {
			QLog.d("Order --", cr.getInfo());
			if (m_headerView!=null){
				m_headerView.setVisibility(View.GONE);
			}
			if (cr.getStat()==0){
				callBackOrderData(cr.getInfo());
				QSharePref.setOrder2List(m_type, cr.getInfo());
			}else {
				m_emptyView.setState(HEmptyView.STATE_EMPTY);
				m_emptyView.setIcon(R.drawable.ok);
				QunarApp.showToast(OrderActivity.this, getString(R.string.key_err_online));
			}
		}
		
	};
	
	public void initView(){
		m_tvTitle = (TextView) findViewById(R.id.txt_title);
		m_listView = (ListView) findViewById(R.id.lv_msg);
		m_emptyView = (HEmptyView) findViewById(R.id.empty_view);
		// Loading until a callback or parser switches it to the empty state.
		m_emptyView.setState(HEmptyView.STATE_LOADING);
		m_emptyView.setErrorMessage(getString(R.string.error_loading));
		// The ListView shows this view in place of rows whenever the adapter is empty.
		m_listView.setEmptyView(m_emptyView);
		
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		findViewById(R.id.btn_home).setVisibility(View.GONE);
		findViewById(R.id.btn_user).setVisibility(View.GONE);
		
		rdView = findViewById(R.id.readdot);
		rdView.setVisibility(View.GONE);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		m_headerView = findViewById(R.id.header);
	}
	public void initData(){
		// The caller must put an Integer at index 0 before starting this activity, or the cast
		// fails.
		m_type = (Integer) ActivityHelper.jumpPara.get(0);
		
		// show the cached list first, then refresh it from the server
		final String orderlist = QSharePref.getOrder2List(m_type);
		// For collections the cached JSON is parsed without showing the header, and a fetch is
		// also started here.
		if (m_type==4) {
			
			m_emptyView.setMessage(R.string.error_no_fav,false);
			m_tvTitle.setText(getString(R.string.order_favorite_des));
			
			m_Adapter = new OrderListAdapter(this,m_orderList,OrderListAdapter.FAV_ORDER);
			if (orderlist!=null && orderlist.length()>0)
			{
				callBackFavData(orderlist);
			}
			MsgCenter.it.getUserCollections(favListCallback);
		} else {
			if (m_type==1){
				SpannableStringBuilder msg = new SpannableStringBuilder( getString(R.string.error_no_unpayed));
				// Colours characters 6 to 11 of the message, since the end index 12 is exclusive.
				// The string resource must be at least 12 characters long, or setSpan throws.
				msg.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffa019")), 6,12  , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_emptyView.setMessage(msg,false);
				m_tvTitle.setText(getString(R.string.order_unpay_des));
				m_Adapter = new OrderListAdapter(this,m_orderList,OrderListAdapter.UNPAY_ORDER);
			}
			if (m_type==2){
				SpannableStringBuilder msg = new SpannableStringBuilder(getString(R.string.error_no_unused));
				msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_red)), 6,12  , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_emptyView.setMessage(msg,false);
				m_tvTitle.setText(getString(R.string.order_unused_des));
				m_Adapter = new OrderListAdapter(this,m_orderList,OrderListAdapter.UNCOMMENT_ORDER);
			}
			if (m_type==3){
				SpannableStringBuilder msg = new SpannableStringBuilder(getString(R.string.error_no_finished));
				// Here only characters 6 and 7 are coloured.
				msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_red)), 6,8  , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_emptyView.setMessage(msg,false);
				m_tvTitle.setText(getString(R.string.order_unevalued_des));
				m_Adapter = new OrderListAdapter(this,m_orderList,OrderListAdapter.ALL_ORDER);
			}
			// Cached orders are used only when a header view exists. The header stays visible
			// until a callback hides it.
			if (orderlist!=null && orderlist.length()>0 && m_headerView!=null)
			{
				callBackOrderData(orderlist);
				m_headerView.setVisibility(View.VISIBLE);
			}
		}

		m_listView.setAdapter(m_Adapter);

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Rows are looked up by tap position in m_orderList. Orders open their detail by
				// oid. Collections open the product page by id and log analytics event "160".
				if (m_type!=4) {
					ActivityHelper.goOrderDetail(OrderActivity.this,m_orderList.get(position).oid);
				} else {
					ActivityHelper.goGoodDetailActivity(OrderActivity.this,String.valueOf(m_orderList.get(position).id));
					TCAgent.onEvent(OrderActivity.this, "160");

				}

			}});
	}


	/**
	 * Push messages are not handled here; the list reloads in onResume instead.
	 */
	@Override
	public void refresh(int type, String msg) {

		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.btn_cancle:
			{finish();}
			break;
		case R.id.btn_home:
			{ActivityHelper.goHomeActivity(this);
			finish();}
			break;
		case R.id.btn_user:
			{ActivityHelper.goUserInfoActivity(this);}
			break;
		}
	}
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initData();

	}
	@Override
	protected void onPause() {
		super.onPause();
        TCAgent.onPause(this);

	}
	@Override
	protected void onResume() {
		// Every return to the foreground requests fresh data, for example after coming back from
		// an order detail. The callbacks then replace the cached rows.
		if (m_type==4) {
			MsgCenter.it.getUserCollections(favListCallback);
		} else {
			MsgCenter.it.getUserOrders(m_type,orderListCallback);
		}
			
		super.onResume();
        TCAgent.onResume(this);
	}
}
