/*
 * Builds one DOrder from the intent, shows it at once, then loads per-day prices and stock, picks
 * a day that has stock and redraws prices and total through showPrice after each change of date or
 * head count. The date picker reaches the order through the static dOrder, which onDestroy clears
 * when it still points here. submitOrder checks the form before MsgCenter.confirmOrder, and an
 * accepted reply saves the contact and opens the new order. Submit is disabled while prices load
 * and while an order is being sent.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.DOrder;
import com.vallalia.dangdi.bean.Stock;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order form for one product (extras "id", "name", "version", "date"). Prices and stock per day
 * come from order/edit-order.json; the form goes to order/confirm-order-body
 * (MsgCenter.confirmOrder), and the new order opens in OrderDetailActivity.
 */
public class OrderEditActivity extends Activity implements View.OnClickListener {

	/** The order being filled in; DatepickActivity reads its stockMap to disable days. */
	public static DOrder dOrder;

	private static final int REQUEST_DATE = 2;

	/** This screen's order; pickDate hands it to the date picker through dOrder. */
	DOrder m_order;

	TextView nameTv, dateTv, adultPriceTv, childPriceTv, adultCountTv, childCountTv, amountTv;
	EditText contactName, contactPhone, remark;
	View childLayout;
	Button submit;
	HEmptyView emptyView;

	/** Product prices, used for days without their own stock entry; child -1 = no child price. */
	int m_adultPrice;
	/**
	 * Starts at -1, so the child row stays hidden until prices arrive.
	 */
	int m_childPrice = -1;

	/**
	 * Days from begin to end, both yyyy-MM-dd; 0 when either does not parse. For example
	 * ("2014-03-01", "2014-02-27") gives 2.
	 */
	public static int getTwoDay(String end, String begin) {
		Calendar from = DateTimeUtils.getCalendar(begin), to = DateTimeUtils.getCalendar(end);
		return from == null || to == null ? 0 : DateTimeUtils.getIntervalDays(from, to);
	}

	/** Sets the prices of m_order.orderDate (its stock entry, else the product's) and the total. */
	void showPrice() {
		m_order.adultPrice = m_adultPrice;
		m_order.childPrice = m_childPrice;
		// No date, or a date without an entry, keeps the product prices set just above.
		Stock stock = m_order.orderDate == null ? null : m_order.stockMap.get(m_order.orderDate);
		if (stock != null) {
			m_order.adultPrice = stock.price;
			m_order.childPrice = stock.childPrice;
		}
		dateTv.setText(DeviceUtil.checkStr(m_order.orderDate) ? m_order.orderDate
				: getString(R.string.orderedit_pick_date));
		adultPriceTv.setText("￥" + m_order.adultPrice);
		// A negative child price means children cannot be booked: their count is zeroed so none is
		// charged or sent, even if some were added on a day that had a child price.
		if (m_order.childPrice < 0) {
			m_order.childCount = 0;
			childLayout.setVisibility(View.GONE);
		} else {
			childLayout.setVisibility(View.VISIBLE);
			childPriceTv.setText("￥" + m_order.childPrice);
		}
		adultCountTv.setText(String.valueOf(m_order.adultCount));
		childCountTv.setText(String.valueOf(m_order.childCount));
		// For example 2 adults at 120 and 1 child at 80 give 320; with no child price the count is
		// already 0 and max keeps -1 out of the sum.
		int amount = m_order.adultCount * m_order.adultPrice
				+ m_order.childCount * Math.max(m_order.childPrice, 0);
		m_order.amountPrice = amount;
		amountTv.setText("￥" + amount);
	}

	/**
	 * data: productVersion, productName, adultPrice, childPrice, today and items[{date, price,
	 * childPrice, inventory}], all optional.
	 */
	IUIBack pricesBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("edit-order --", String.valueOf(ret.getInfo()));
			if (isFinishing()) {
				return;
			}
			try {
				if (ret.getStat() != 0) {
					throw new JSONException("stat " + ret.getStat());
				}
				JSONObject json = new JSONObject(ret.getInfo());
				if (!json.getBoolean("ret") || json.getInt("errcode") != 200) {
					emptyView.setMessage(json.optString("errmsg"), true);
					throw new JSONException(json.optString("errmsg"));
				}
				JSONObject data = json.getJSONObject("data");
				// Keeps the intent's version when the reply has none.
				m_order.pVersion = data.optInt("productVersion", m_order.pVersion);
				if (DeviceUtil.checkStr(data.optString("productName"))) {
					m_order.pName = data.optString("productName");
				}
				m_order.today = data.optString("today");
				m_adultPrice = data.optInt("adultPrice");
				// has is checked because optInt would give 0, a usable price, where -1 means no
				// child price.
				m_childPrice = data.has("childPrice") ? data.optInt("childPrice") : -1;
				m_order.stockMap.clear();
				JSONArray items = data.optJSONArray("items");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						if (item != null && DeviceUtil.checkStr(item.optString("date"))) {
							// A day's price defaults to the product adult price and its child
							// price to -1; a missing inventory reads as 0, which the date choice
							// below treats as sold out.
							m_order.stockMap.put(item.optString("date"),
									new Stock(item.has("childPrice") ? item.optInt("childPrice") : -1,
											item.optInt("price", m_adultPrice), item.optInt("inventory")));
						}
					}
				}
				// A date without stock (or none at all) gives way to the first day that has some.
				Stock stock = m_order.orderDate == null ? null : m_order.stockMap.get(m_order.orderDate);
				// With no stock data the intent's date stays. Keys are yyyy-MM-dd, so the
				// TreeMap's string order is date order: stock {03-02: 0, 03-05: 0, 03-07: 3} with
				// date 03-05 moves it to 03-07; if every day has 0 the date becomes null.
				if (!m_order.stockMap.isEmpty() && (stock == null || stock.inventory == 0)) {
					m_order.orderDate = null;
					for (String day : new TreeMap<String, Stock>(m_order.stockMap).keySet()) {
						if (m_order.stockMap.get(day).inventory != 0) {
							m_order.orderDate = day;
							break;
						}
					}
				}
				nameTv.setText(m_order.pName);
				showPrice();
				emptyView.setState(HEmptyView.STATE_NONE);
				emptyView.setVisibility(View.GONE);
				// Submit opens only after prices have loaded.
				submit.setEnabled(true);
			} catch (JSONException e) {
				e.printStackTrace();
				emptyView.setState(HEmptyView.STATE_EMPTY);
				emptyView.setIcon(R.drawable.ic_empty_error);
			}
		}
	};

	IUIBack confirmBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("confirm-order --", String.valueOf(ret.getInfo()));
			// Re-enabled on every reply so a failed order can be sent again.
			submit.setEnabled(true);
			if (ret.getStat() != 0) {
				QunarApp.showToast(OrderEditActivity.this, getString(R.string.login_network_fail));
				return;
			}
			try {
				JSONObject json = new JSONObject(ret.getInfo());
				if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
					JSONObject data = json.optJSONObject("data");
					// Accepts the id inside a data object or as data itself; optLong gives 0 when
					// neither holds one.
					long oid = data != null ? data.optLong("oid") : json.optLong("data");
					// Offered again in the next order form.
					Account.user.setContactName(m_order.contactName);
					Account.user.setContactTel(m_order.contactPhone);
					QunarApp.showToast(OrderEditActivity.this, getString(R.string.orderedit_ok));
					ActivityHelper.goOrderDetail(OrderEditActivity.this, oid);
					finish();
				} else {
					// The server's errmsg if present, else the generic failure text.
					QunarApp.showToast(OrderEditActivity.this,
							json.optString("errmsg", getString(R.string.orderedit_fail)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				QunarApp.showToast(OrderEditActivity.this, getString(R.string.orderedit_fail));
			}
		}
	};

	void loadPrices() {
		// Disabled while prices load, so no order is sent before the day's prices are known.
		submit.setEnabled(false);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setState(HEmptyView.STATE_LOADING);
		MsgCenter.it.getProductPrices(m_order.pId, pricesBack);
	}

	/** Opens the picker over the stock days (first to last), or 60 days from today without any. */
	void pickDate() {
		String start;
		int ranger;
		// The range spans first to last stock day: 2014-03-01 to 2014-03-20 gives 19.
		if (!m_order.stockMap.isEmpty()) {
			TreeMap<String, Stock> days = new TreeMap<String, Stock>(m_order.stockMap);
			start = days.firstKey();
			ranger = getTwoDay(days.lastKey(), start);
		} else {
			// The server's today when given, else the device's date.
			start = DeviceUtil.checkStr(m_order.today) ? m_order.today
					: new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			ranger = 60;
		}
		// DatepickActivity disables every day missing from a non-null dOrder's stockMap, so
		// without stock it gets no order and leaves the whole range open.
		dOrder = m_order.stockMap.isEmpty() ? null : m_order;
		Intent intent = new Intent(this, DatepickActivity.class);
		intent.putExtra("start", start);
		// The picker opens on the current date, or on the first day when none is set.
		intent.putExtra("select", DeviceUtil.checkStr(m_order.orderDate) ? m_order.orderDate : start);
		intent.putExtra("ranger", ranger);
		startActivityForResult(intent, REQUEST_DATE);
	}

	void submitOrder() {
		// Fields are copied into the order before the checks, so they are kept even when a check
		// fails.
		m_order.contactName = contactName.getText().toString().trim();
		m_order.contactPhone = contactPhone.getText().toString().trim();
		m_order.remark = remark.getText().toString().trim();
		// Checks stop at the first failure: date, head count, contact name, then mobile.
		if (!DeviceUtil.checkStr(m_order.orderDate)) {
			QunarApp.showToast(this, getString(R.string.orderedit_pick_date));
			return;
		}
		// Children alone pass; only 0 adults and 0 children is rejected.
		if (m_order.adultCount + m_order.childCount <= 0) {
			QunarApp.showToast(this, getString(R.string.orderedit_no_person));
			return;
		}
		if (m_order.contactName.length() == 0) {
			QunarApp.showToast(this, getString(R.string.orderedit_no_name));
			return;
		}
		if (!DeviceUtil.checkMobile(m_order.contactPhone)) {
			QunarApp.showToast(this, getString(R.string.orderedit_bad_mobile));
			return;
		}
		DeviceUtil.hideSoftKeyboard(this);
		submit.setEnabled(false);
		// The whole order goes, with the prices and total showPrice last set.
		MsgCenter.it.confirmOrder(m_order, confirmBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_date:
			pickDate();
			break;
		case R.id.order_adult_plus:
			// Every count change recomputes the total through showPrice.
			m_order.adultCount++;
			showPrice();
			break;
		case R.id.order_adult_minus:
			// Counts floor at 0.
			if (m_order.adultCount > 0) {
				m_order.adultCount--;
			}
			showPrice();
			break;
		case R.id.order_child_plus:
			m_order.childCount++;
			showPrice();
			break;
		case R.id.order_child_minus:
			if (m_order.childCount > 0) {
				m_order.childCount--;
			}
			showPrice();
			break;
		case R.id.order_submit:
			submitOrder();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null
				&& data.getStringExtra("pickedDate") != null) {
			// Any returned date is taken; if it has no stock entry showPrice uses the product
			// prices.
			m_order.orderDate = data.getStringExtra("pickedDate");
			showPrice();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_edit);

		m_order = new DOrder();
		Intent intent = getIntent();
		// Missing extras give id 0 and version 0; the version may be replaced by the prices reply.
		m_order.pId = intent.getLongExtra("id", 0);
		m_order.pName = intent.getStringExtra("name");
		m_order.pVersion = intent.getIntExtra("version", 0);
		m_order.orderDate = intent.getStringExtra("date");
		// Starts at one adult, so a total shows as soon as prices arrive.
		m_order.adultCount = 1;

		nameTv = (TextView) findViewById(R.id.order_goods_name);
		dateTv = (TextView) findViewById(R.id.order_date);
		adultPriceTv = (TextView) findViewById(R.id.adultprice_tv);
		childPriceTv = (TextView) findViewById(R.id.childprice_tv);
		adultCountTv = (TextView) findViewById(R.id.order_select_adult_count);
		childCountTv = (TextView) findViewById(R.id.order_select_child_count);
		amountTv = (TextView) findViewById(R.id.order_amount);
		childLayout = findViewById(R.id.childprice_layout);
		contactName = (EditText) findViewById(R.id.order_contact_name);
		contactPhone = (EditText) findViewById(R.id.order_contact_phone);
		remark = (EditText) findViewById(R.id.order_remark);
		submit = (Button) findViewById(R.id.order_submit);
		emptyView = (HEmptyView) findViewById(R.id.emptyview);

		dateTv.setOnClickListener(this);
		findViewById(R.id.order_adult_plus).setOnClickListener(this);
		findViewById(R.id.order_adult_minus).setOnClickListener(this);
		findViewById(R.id.order_child_plus).setOnClickListener(this);
		findViewById(R.id.order_child_minus).setOnClickListener(this);
		submit.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		emptyView.setRefreshAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPrices();
			}
		});

		nameTv.setText(m_order.pName);
		contactName.setText(Account.user.getContactName());
		contactPhone.setText(Account.user.getMobile());
		// Shown once before loading, with the intent's date and prices still 0, then again by
		// pricesBack.
		showPrice();
		loadPrices();
	}

	@Override
	protected void onDestroy() {
		// So a picker opened later from a product page does not use this order's stock.
		if (dOrder == m_order) {
			dOrder = null;
		}
		super.onDestroy();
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
