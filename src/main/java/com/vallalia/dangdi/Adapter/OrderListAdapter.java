/*
 * Builds one list row per order, picking the two action buttons' text, background, visibility and
 * click handler from the order's status. In favorites mode it swaps in the favorite fields and a
 * favorite toggle image. The click handlers are static nested classes that keep the adapter and
 * use its activity, its list and its shared progress dialog. Cancelling an order runs confirm
 * dialog, then MsgCenter request, then loading dialog, then a callback that rewrites the row's
 * buttons and dismisses the dialog. Removing a favorite confirms, sends the request, and on
 * success drops the order from the list and refreshes.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.WebViewActivity;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.OrderData;
import com.vallalia.dangdi.bean.OrderStatus;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.widget.BadgeView;
import com.vallalia.dangdi.widget.HImageView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private static final String TAG = OrderListAdapter.class.getSimpleName();

	/**
	 * Values for m_type; in getView only FAV_ORDER changes how a row is built, and the other three
	 * build rows the same way.
	 */
	public static final int UNPAY_ORDER = 1;
	public static final int UNCOMMENT_ORDER = 2;
	public static final int ALL_ORDER = 3;
	public static final int FAV_ORDER = 4;
	

	 Activity m_Context;
	/**
	 * One dialog field shared by every row's cancel flow: showLoadingDialog in CancelOrderOnclick
	 * assigns it, and CancelOrderCallback dismisses whichever dialog it holds when the reply
	 * arrives.
	 */
	ProgressDialog m_pDialog;
	
	/**
	 * Held by reference, not copied; FavOnclick removes entries from this same list, so the
	 * caller's list changes too.
	 */
	List<OrderData> m_OrderList;
	private LayoutInflater m_inflater;
	
	//if 1, unpay ; if 2 , uncomment; 3 : all order; 4 : favorites
	private int m_type; 

	
	public OrderListAdapter(Activity context, List<OrderData> OrderList,int type){
		m_Context = context;
		m_OrderList = OrderList;
		m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_type = type;
	}

	/**
	 * Only swaps the reference; the rows change once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setOrderList(List<OrderData> OrderList){
		m_OrderList = OrderList;
	}
	
	@Override
	public int getCount() {
		return m_OrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_OrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after FavOnclick removes an order every later row's id shifts down
		// by one.
		return position;
	}
	
	public int getType(){
		return m_type;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderData order = m_OrderList.get(position);
		
		// A fresh row is inflated on each call and convertView is not reused, so every row starts
		// from the layout's defaults rather than from another order's leftover state.
		View view = m_inflater.inflate(R.layout.list_item_all_order, null);
		ViewHolder vh = new ViewHolder();
		vh.userDesTV = (TextView) view.findViewById(R.id.targetDesTV);
		vh.lastTimeTV = (TextView) view.findViewById(R.id.lastTimeTV);
		vh.personIconIV = (HImageView) view.findViewById(R.id.personIconIV);
		vh.button1 = (Button) view.findViewById(R.id.button1);
		vh.button2 = (Button) view.findViewById(R.id.button2);
		
		View v = view.findViewById(R.id.itemlayout);
		v.setVisibility(View.VISIBLE);
		view.setTag(vh);
		
		vh.userDesTV.setText(order.productName);
		vh.lastTimeTV.setText(order.createTime);
		vh.personIconIV.loadUrl(order.productImg);
				
		// The position tag must be set before the status branches, because CancelOrderOnclick
		// reads button1's tag in its constructor to find its order.
		vh.button1.setTag(Integer.valueOf(position));
		vh.button1.setOnClickListener(onButton1Clicked);
		vh.button2.setTag(Integer.valueOf(position));
		vh.button2.setOnClickListener(onButton2Clicked);
		
		// Statuses with no branch below keep the layout's button text and the position listeners
		// set above; each matched branch replaces the listener of any button it makes usable.
		if(order.orderStatus == OrderStatus.WAIT_PAY.status()){
			vh.button1.setText(R.string.order_pay);
			vh.button1.setBackgroundResource(R.drawable.btn_blue);
			vh.button1.setOnClickListener(new GoOrderOnclick(this, order.oid));
			
			vh.button2.setText(R.string.order_care_cancel);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new CancelOrderOnclick(this,order.cancelUrl, order.oid, vh.button1, vh.button2));
			
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.VISIBLE);
		}else if(order.orderStatus == OrderStatus.WAIT_RATE.status()){
			vh.button1.setText(R.string.order_comment);
			vh.button1.setBackgroundResource(R.drawable.btn_blue);
			vh.button1.setOnClickListener(new CommentOnclick(this, order.rateUrl, order.productName, order));
			
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.VISIBLE);
		}else if(order.orderStatus == OrderStatus.RATED.status()){	
			// rateStatus 1 shows the good-rate label and hides button2; 2 and 3 only change
			// button1's text and background, so any other value keeps the layout's text while the
			// complaint button still follows order.complain.
			if(order.rateStatus == 1){
				vh.button1.setText(R.string.order_comment_good);
				vh.button1.setBackgroundResource(R.drawable.btn_goodrate);
				// setClickable(false) comes after the listener set above, and Android's
				// setOnClickListener makes a view clickable again, so no listener may be attached
				// to button1 after this line.
				vh.button1.setClickable(false);
				vh.button1.setVisibility(View.VISIBLE);
				vh.button2.setVisibility(View.INVISIBLE);
			}else {
		
				if(order.rateStatus == 2){
					vh.button1.setText(R.string.order_comment_med);
					vh.button1.setBackgroundResource(R.drawable.btn_medrate);
				} else if(order.rateStatus == 3){					
					vh.button1.setText(R.string.order_comment_bad);
					vh.button1.setBackgroundResource(R.drawable.btn_badrate);
				}
			vh.button1.setClickable(false);
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			// GONE frees the complaint button's space in the row, unlike INVISIBLE in the
			// good-rate case, which keeps its space empty.
			if(order.complain){
				vh.button2.setVisibility(View.VISIBLE);
			}else{
			vh.button2.setVisibility(View.GONE);
			}
			}				
		}else if(order.orderStatus == OrderStatus.PAYED.status()){
			vh.button1.setText(R.string.order_user_confirm);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setClickable(false);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button2.setText(R.string.order_care_order);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new GoOrderOnclick(this, order.oid));
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.VISIBLE);
		}else if(order.orderStatus == OrderStatus.PAYED.status()){
			vh.button1.setText(R.string.order_user_confirm);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setClickable(false);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button2.setText(R.string.order_care_order);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new GoOrderOnclick(this, order.oid));
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.VISIBLE);
		}else if(order.orderStatus == OrderStatus.CANCEL.status()){
			vh.button1.setText(R.string.order_cancel);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button1.setClickable(false);
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.INVISIBLE);
		}else if(order.orderStatus == OrderStatus.TIMEOUT.status()){
			vh.button1.setText(R.string.order_timeout);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button1.setClickable(false);
			vh.button1.setVisibility(View.VISIBLE);
			vh.button2.setVisibility(View.INVISIBLE);
		}else if(order.orderStatus == OrderStatus.REFUNDING.status() ||
				order.orderStatus == OrderStatus.APPLY_REFUNDING.status()){   			//Refunding!!
			vh.button1.setText(R.string.order_refundtmp);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setClickable(false);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			if(order.complain){
				vh.button2.setVisibility(View.VISIBLE);
			}else{
				vh.button2.setVisibility(View.GONE);
				}			
		}else if(order.orderStatus == OrderStatus.REFUSE_REFUND.status()){
			vh.button1.setText(R.string.order_deny_refund);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button1.setClickable(false);
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			if(order.complain){
				vh.button2.setVisibility(View.VISIBLE);
			}else{
				vh.button2.setVisibility(View.GONE);
			}
		}else if(order.orderStatus == OrderStatus.PART_REFUNDED.status()){
			vh.button1.setText(R.string.order_part_refund);
			vh.button1.setBackgroundResource(R.drawable.btn_line);	
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button1.setClickable(false);
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			if(order.complain){
				vh.button2.setVisibility(View.VISIBLE);
				}else{
			vh.button2.setVisibility(View.GONE);
				}
		}else if(order.orderStatus == OrderStatus.REFUNDED.status()){
			vh.button1.setText(R.string.order_refund);
			vh.button1.setBackgroundResource(R.drawable.btn_line);
			vh.button1.setClickable(false);
			vh.button1.setTextColor(m_Context.getResources().getColor(R.color.grey));
			vh.button2.setText(R.string.order_care_complaint);
			vh.button2.setBackgroundResource(R.drawable.btn_line);
			vh.button2.setOnClickListener(new TelOnclick(this, order.complainPhone));
			vh.button1.setVisibility(View.VISIBLE);
			if(order.complain){
				vh.button2.setVisibility(View.VISIBLE);
				}else{
			vh.button2.setVisibility(View.GONE);
				}
		}
		
		// With replyCount 3, a red badge reading "3" is drawn over the product icon.
		if(order.replyCount > 0){
			vh.replyBV = new BadgeView(m_Context, vh.personIconIV);
			vh.replyBV.setBackgroundResource(R.drawable.bg_corner_red);
			vh.replyBV.setBadgeMargin(0, 0);
			vh.replyBV.setIncludeFontPadding(false);
			vh.replyBV.setGravity(Gravity.CENTER);
	        vh.replyBV.setTextSize(12);
	        vh.replyBV.setTextColor(Color.WHITE);
	        vh.replyBV.setText(Integer.toString(order.replyCount));        			
	        vh.replyBV.show();
		}else if(vh.replyBV != null){
			vh.replyBV.hide();
		}
		
		// Runs after the status branches, so in favorites mode it overrides them: both buttons are
		// hidden, and text and image come from the favorite fields instead of the product fields.
		if( m_type == FAV_ORDER ){
			vh.button1.setVisibility(View.GONE);
			vh.button2.setVisibility(View.GONE);
			vh.userDesTV.setText(order.userDes);
			vh.lastTimeTV.setText(order.data);
			vh.personIconIV.loadUrl(order.iconUrl);
			ImageView img = (ImageView)view.findViewById(R.id.favBtn);
			img.setVisibility(View.VISIBLE);
			// hasFav false shows the plain favorite image; true shows the collected image.
			if( !order.hasFav ){
				img.setImageResource(R.drawable.btn_fav);
			}else{
				img.setImageResource(R.drawable.img_collected_btn_green);
			}
			// The order is captured now and removed later, wherever it then sits.
			img.setOnClickListener(new FavOnclick(this, order.uncolUrl, position));
		}
		return view;
	}
	
	private View.OnClickListener onButton1Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OrderData order = (OrderData)getItem((Integer)v.getTag());
		}
	};
	
	private View.OnClickListener onButton2Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OrderData order = (OrderData)getItem((Integer)v.getTag());
						
		}
	};

	/**
	 * Handles the reply to a cancel request: on success it marks the in-memory order cancelled, so
	 * a rebuilt row takes the CANCEL branch, and it turns this row's buttons into a grey done
	 * label at once.
	 */
	public static class CancelOrderCallback implements IUIBack {


		final OrderListAdapter adapter;
		
		CancelOrderCallback(OrderListAdapter adapter,View view1, View view2, OrderData order){
			this.adapter = adapter;
			m_view1 = view1;	
			m_view2 = view2; 
			m_order = order;
			 
		}
		private View m_view1;
		private View m_view2;
		private OrderData m_order;

		@Override
		public void callback(ChannelRet ret) {
			QLog.d("order --", ret.getInfo());
			// Stat 0 means the request came back; only then is the info parsed, e.g.
			// {"ret":true,"errcode":200} counts as success and errcode 500 falls to the error
			// toast.
			if (0 == ret.getStat()) {
				try {
					JSONObject json = new JSONObject(ret.getInfo());
					if(json.getBoolean("ret") && json.getInt("errcode") == 200){
						m_order.orderStatus = OrderStatus.CANCEL.status();
						m_view1.setVisibility(View.GONE);
						((Button)m_view2).setClickable(false);			
						((Button)m_view2).setTextColor(adapter.m_Context.getResources().getColor(R.color.grey));
						((Button)m_view2).setBackgroundResource(R.drawable.btn_line);
						((Button)m_view2).setText(R.string.order_cancle_success);
							
					}else{
						// optString gives an empty string when the reply has no errmsg, so the
						// toast may be blank.
						QunarApp.showToast(adapter.m_Context, json.optString("errmsg"));
					}
					
				} catch (JSONException e) {
					// A reply that is not JSON, or lacks "ret" or "errcode", throws here and shows
					// the generic cancel-failed toast.
					e.printStackTrace();
					QunarApp.showToast(adapter.m_Context, adapter.m_Context.getString(R.string.order_cancel_failed));
				}
			}else{
				QunarApp.showToast(adapter.m_Context,adapter.m_Context.getString(R.string.order_cancel_failed));
			}
			// Reached on success, failure and parse error alike, so the loading dialog opened by
			// showLoadingDialog is closed in every case.
			adapter.m_pDialog.dismiss();		
		}

	}

	/**
	 * Click handler for the pay-state cancel button; it only asks for confirmation, and the
	 * request is sent from the dialog's positive button.
	 */
	public static class CancelOrderOnclick implements View.OnClickListener {
		final OrderListAdapter adapter;
		
		CancelOrderOnclick(OrderListAdapter adapter, String url, long oid, View view1, View view2){
			this.adapter = adapter;
			m_url = url;	
			m_view1 = view1;	
			m_view2 = view2; 
			m_oid = oid;
			// Looks up the order through button1's position tag, so it is the order shown at that
			// position when the row was built.
			m_order = (OrderData)adapter.getItem((Integer)view1.getTag());
		}
		
	    String m_url;
	    View m_view1;
	    View m_view2;
	   long m_oid;
	   OrderData m_order;
		
		private void showCancelDialog() {
	    	new AlertDialog.Builder(adapter.m_Context)
	        .setMessage(adapter.m_Context.getString(R.string.cancel_sure))			    
	        .setPositiveButton(adapter.m_Context.getString(R.string.sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The request is sent first and the loading dialog opened right after; the
					// callback later dismisses adapter.m_pDialog.
					MsgCenter.it.CancelOrder(m_url,m_oid, new CancelOrderCallback(adapter, m_view1, m_view2, m_order));
					showLoadingDialog();
				}
			})
	        .setNegativeButton(adapter.m_Context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				// Cancel does nothing extra; the AlertDialog closes itself when either button is
				// pressed.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			})        
	        .create().show();
	    }
		

		/**
		 * Cancelable spinner: the user can close it with back, and the reply still updates the row
		 * and calls dismiss.
		 */
		final void showLoadingDialog() {
			adapter.m_pDialog = new ProgressDialog(adapter.m_Context);
			adapter.m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			adapter.m_pDialog.setMessage(adapter.m_Context.getString(R.string.loading));
			adapter.m_pDialog.setIndeterminate(false);
			adapter.m_pDialog.setCancelable(true);
			adapter.m_pDialog.show();
		}
		@Override
		public void onClick(View v) {
			showCancelDialog();
		}

	}

	/**
	 * Comment button handler for orders waiting for a rating; it chooses between the server's rate
	 * page and the in-app comment screen.
	 */
	public static class CommentOnclick implements View.OnClickListener {


		final OrderListAdapter adapter;
		
		CommentOnclick(OrderListAdapter adapter,String str, String title, OrderData order){
			this.adapter = adapter;
			m_url = str;
			m_title = title;
			m_order = order;
		}
	private String m_url;
	private String m_title;
	private OrderData m_order;
		@Override
		public void onClick(View v) {
			// Without a rate page from the server, the app's own comment screen takes the comment.
			if (!DeviceUtil.checkStr(m_url)) {
				ActivityHelper.goEditCommentActivity(adapter.m_Context, m_order.oid, m_title, m_order.desc, m_order.productImg);
				return;
			}
			// Opens the rate URL in WebViewActivity with the product name as title, then passes
			// the activity to Account.checkLogMustLog.
			ActivityHelper.jump(WebViewActivity.class,m_url,m_title);
			Account.checkLogMustLog(adapter.m_Context);
							
		}

	}

	/**
	 * Handler for the favorite image: after confirmation it sends the uncollect request and, on
	 * success, removes the captured order from the adapter's list.
	 */
	public static class FavOnclick implements View.OnClickListener {

		final OrderListAdapter adapter;
		
		
		/**
		 * The order at position i is captured here, so a later removal still finds it after
		 * other rows went.
		 */
		FavOnclick(OrderListAdapter adapter, String url , int i){
			this.adapter = adapter;
			m_url = url;
			// m_index records the position at build time, but removal below uses the captured
			// m_order rather than this index.
			m_index = i;
			m_order = (OrderData)adapter.getItem(i);
			
		}
		String m_url;
		int m_index;
		OrderData m_order;
		private View m_view;
		private void showFavDialog() {
	    	new AlertDialog.Builder(adapter.m_Context)
	        .setMessage(adapter.m_Context.getString(R.string.uncollectwarn))	
	        .setNegativeButton(adapter.m_Context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			})
	        .setPositiveButton(adapter.m_Context.getString(R.string.sure), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
					// List.remove is called with an OrderData, so the remove(Object) overload is
					// used: it drops the first entry equal to m_order, not the entry at an index.
					MsgCenter.it.CancelFav(m_url, new IUIBack(){
						@Override
						public void callback(ChannelRet ret) {
							if (0 == ret.getStat()) {
								try {
									
									JSONObject json = new JSONObject(ret.getInfo());
									// A well-formed reply that is not a success leaves the list as
									// it is and shows no toast.
									if(json.getBoolean("ret") && json.getInt("errcode") == 200){
										
										// Removes the order captured when the row was built.
										// notifyDataSetChanged then rebuilds every row with
										// current positions.
										adapter.m_OrderList.remove(m_order);
										adapter.notifyDataSetChanged();
										QunarApp.showToast(adapter.m_Context,adapter.m_Context.getString(R.string.mycollection_cancel_success));			
									}
								} catch (JSONException e) {
									e.printStackTrace();
									QunarApp.showToast(adapter.m_Context,adapter.m_Context.getString(R.string.mycollection_cancel_failed));
								}
							} else {
								QunarApp.showToast(adapter.m_Context, adapter.m_Context.getString(R.string.mycollection_cancel_failed));
							}
						}
						
					});
								}
			}).create().show();
	    }
		
		@Override
		public void onClick(View v) {
			
			m_view = v;
			showFavDialog();
			
		}

	}

	/**
	 * Opens the order detail screen for the stored oid; the long order id is boxed to Long when
	 * getView passes it in.
	 */
	public static class GoOrderOnclick implements View.OnClickListener {

		final OrderListAdapter adapter;
		
		GoOrderOnclick(OrderListAdapter adapter,Long oid){
			this.adapter = adapter;
			m_oid = oid;
		
		}
	    private long m_oid;
	    private String m_title;
		@Override
		public void onClick(View v) {
			ActivityHelper.goOrderDetail( adapter.m_Context,m_oid);
		}

	}

	/**
	 * Complaint button handler: dials the order's complaint number, or hides the button when there
	 * is none.
	 */
	public static class TelOnclick implements View.OnClickListener {


		final OrderListAdapter adapter;
		
		TelOnclick(OrderListAdapter adapter,String tel){
			this.adapter = adapter;
			// Adds the tel: scheme only when it is missing, e.g. "12345" becomes "tel:12345" and
			// "tel:12345" is kept; null stays null.
			if( tel != null && !tel.startsWith("tel:") ){
				m_tel = "tel:" + tel;
			} else {
				m_tel = tel;
			}
		}
		
		private String m_tel;
		


		@Override
		public void onClick(View v) {
			if( m_tel != null ){
				Intent intent = new Intent();
				// The DIAL action opens the dialer with the number filled in and does not place
				// the call itself.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse(m_tel));
				adapter.m_Context.startActivity(intent);
						
			}else{
				// With no number the click hides the complaint button instead of starting an
				// activity.
				v.setVisibility(View.GONE);
			}
			// Records the event through TCAgent on both paths, whether or not a number was dialed.
			TCAgent.onEvent(adapter.m_Context,"170");
		}

	}

	/**
	 * Holds the row views found once in getView; it is stored as the row's tag, and replyBV stays
	 * null unless the order has replies.
	 */
	static class ViewHolder {
		public TextView userDesTV;
		public TextView lastTimeTV;
		public HImageView personIconIV;
		public BadgeView replyBV;
		public Button button1;
		public Button button2;
	}
 
}
