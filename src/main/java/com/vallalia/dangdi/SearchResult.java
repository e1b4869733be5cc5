/*
 * Shows a goods list for the URL and title passed in the "url" and "title" extras, and lets the
 * user narrow it with a side panel of filters and re-sort it. getFilt turns the tour switch, price
 * choice and duration choice into a query fragment that goodsLv.loadFilt applies. The sort buttons
 * rewrite orderType in goodsLv.currentUrl. Back closes the side menu, then the sort panel, then
 * clears an active keyword or filter by reloading defaultUrl, and only then leaves. The activity
 * registers with MsgCenter in onCreate and unregisters in onDestroy; refresh pushes keep rdView in
 * step.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.FavAdapter;
import com.vallalia.dangdi.bean.Scenic;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.user.CityData;
import com.vallalia.dangdi.widget.GoodsListView;
import com.vallalia.dangdi.widget.InterceptRelativeLayout;
import com.vallalia.sight.view.FilterListChoiceView;
import com.vallalia.sight.view.OnOffButton;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends Activity implements View.OnClickListener, IPushMsg{
	private OnOffButton gateBt;
	private TextView title, searchEt, sortToBt;
	private Button zhbt, hpbt, xlbt;
	private View rdView;
	private String defaultUrl;
	private GoodsListView goodsLv;
	/**
	 * Read when the activity object is built, before onCreate.
	 */
	private CityData cityData = MsgCenter.it.getCityData();
	private int cityId;
	private InterceptRelativeLayout frontView;
	private FilterListChoiceView priceF, dateF;
	/**
	 * Search text shown in searchEt and passed to goodsLv; cleared whenever the view is reset.
	 */
	private String key = "";
	/**
	 * Fragments last built by getFilt; each one is empty when its filter is off.
	 */
	String costFilt = "", chunwanFilt = "", dateFilt = "";
	private View sortBts;
	private boolean onlyTour = false;
	/**
	 * Selected indices of the price and duration choices; 0 is the first, unrestricted entry and
	 * adds nothing to the query.
	 */
	private int pricePosition = 0, datePosition = 0;
	private List<FavAdapter.FavGoodData> m_favList;
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent never changes defaultUrl, so a later reset still returns to the list this
		// screen first opened with. Without a "url" extra, an empty URL is loaded and key keeps
		// its previous value.
		Bundle b = intent.getExtras();
		String url = "";
		if (b != null && intent.hasExtra("url")) {
			url = b.getString("url");
			key = b.getString("title");
		}
		// Rebuilds the favourites and puts the filter and sort widgets back to their defaults
		// before loading, so no earlier choice carries over.
		initData();
		setDefaultFilter();
		setDefaultSort();
		loadUrl(url);
		goodsLv.setKey(key);
		super.onNewIntent(intent);
	}

	protected void onDestroy() {
		FilterActivity.resetFilt();
		// Matches the registCallback in onCreate.
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		// Re-reads the flag on every resume, since it may have changed while the screen was
		// hidden.
		rdView.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);
		TCAgent.onEvent(this, "111");
		TCAgent.onResume(this);
		super.onResume();
	}

	// 点击过滤的时候向服务器发送日志        

	private void TongjiFilter()		{
		// Only logs which filters are chosen; it changes no query text, and a position of 0 logs
		// nothing.
		if (gateBt.isChecked()) {
			TCAgent.onEvent(this, "120");    	
		}
		pricePosition = priceF.getCurrentSeleted();    
		if (pricePosition == 1) {
			TCAgent.onEvent(this, "121");
		} else if (pricePosition == 2) {
			TCAgent.onEvent(this, "122");
		} else if (pricePosition == 3) {
			TCAgent.onEvent(this, "123");
		} else if (pricePosition == 4) {
			TCAgent.onEvent(this, "124");
		}

		dateFilt = "";
		datePosition = dateF.getCurrentSeleted();
		if (datePosition == 1) {
			TCAgent.onEvent(this, "125");
		} else if (datePosition == 2) {
			TCAgent.onEvent(this, "126");
		} else if (datePosition == 3) {
			TCAgent.onEvent(this, "127");
		}	
	}

	// Drops every "&"-separated part of the current URL that contains the given text
	private void clearParaType(String p) {
		// Matching is by substring anywhere in a part. With "orderType",
		// "cityId=1&q=x&orderType=1" splits into three parts, the last one is dropped, and the
		// result is "cityId=1&q=x".
		if (goodsLv.currentUrl.contains(p)) {
			String temp[] = goodsLv.currentUrl.split("[&]");
			goodsLv.currentUrl = ""; 
			for (int i = 0; i < temp.length; ++i) {
				if (temp[i].contains(p)) {
					continue;
				} else {
					if (i != 0) {
						goodsLv.currentUrl += "&";
					}
					goodsLv.currentUrl += temp[i];					
				}
			}
		}
	}

	/**
	 * Reads the widgets and also stores their state in the fields. Tour on, price 2 and duration 3
	 * give "&onlyTour=1&priceMin=100&priceMax=200&dayMin=3"; all defaults give "", which the back
	 * logic treats as no filter.
	 */
	private String getFilt() {
		onlyTour = gateBt.isChecked();
		chunwanFilt = onlyTour ? "&onlyTour=1" : "";
		costFilt = "";
		pricePosition = priceF.getCurrentSeleted();
		if (pricePosition == 1) {
			costFilt = "&priceMax=100";
		} else if (pricePosition == 2) {
			costFilt = "&priceMin=100&priceMax=200";
		} else if (pricePosition == 3) {
			costFilt = "&priceMin=200&priceMax=300";
		} else if (pricePosition == 4) {
			costFilt = "&priceMin=300&priceMax=500";
		}

		dateFilt = "";
		datePosition = dateF.getCurrentSeleted();
		if (datePosition == 1) {
			dateFilt = "&dayMax=1";
		} else if (datePosition == 2) {
			dateFilt = "&dayMin=2&dayMax=3";
		} else if (datePosition == 3) {
			dateFilt = "&dayMin=3";
		}
		return chunwanFilt + costFilt + dateFilt;
	}

	private void initData(){
		cityId = cityData.getIndexCity().getId();
		searchEt.setText(key);
		m_favList = new ArrayList<FavAdapter.FavGoodData>();
		FavAdapter.FavGoodData data;
		// Each scenic becomes a favourite entry; only its des names are later passed to the search
		// screen.
		for (Scenic scenic : cityData.getScenicsList()) {
			data = new FavAdapter.FavGoodData();
			data.des = scenic.getName();
			data.imgUrl = scenic.getPicPath();
			data.url = scenic.getUrl();
			m_favList.add(data);
		}
	}

	private void initFiltView(){
		gateBt = (OnOffButton) findViewById(R.id.echunwan_gate_button);
		priceF = (FilterListChoiceView) findViewById(R.id.chooseprice);
		dateF = (FilterListChoiceView) findViewById(R.id.choosedate);

		// Seeds the widgets from the stored state, which holds the defaults on first creation.
		gateBt.setChecked(onlyTour);
		priceF.setDatas(new String[] { "不限", "￥0-100", "￥100-200", "￥200-300", "￥300-500" },
				true, pricePosition);
		dateF.setDatas(new String[] { "不限", "1天", "2-3天", "3天以上" }, true, datePosition);

		findViewById(R.id.back_tohome).setOnClickListener(this);
		frontView = (InterceptRelativeLayout) findViewById(R.id.front_view1);
		// Lets the sliding layout post message 0 to h, which restores the last stored filter.
		frontView.setHandler(h);

		sortBts = findViewById(R.id.sort_bts);

		// The sort panel starts hidden; only the sort label or the panel itself toggles it.
		sortBts.setVisibility(View.INVISIBLE);
		sortBts.setOnClickListener(this);

		sortToBt = (TextView) findViewById(R.id.sort_to_bt);
		sortToBt.setOnClickListener(this);
		zhbt = (Button) findViewById(R.id.sort_zh_bt);
		zhbt.setSelected(true);
		zhbt.setOnClickListener(this);

		hpbt = (Button) findViewById(R.id.sort_hp_bt);
		hpbt.setOnClickListener(this);
		xlbt = (Button) findViewById(R.id.sort_nor_bt);
		xlbt.setOnClickListener(this);
	}

	/**
	 * Must run before initData, which writes into searchEt.
	 */
	private void initView() {
		findViewById(R.id.rdbtn).setOnClickListener(this);
		findViewById(R.id.cancel_rd).setVisibility(View.GONE);
		findViewById(R.id.impressbtn).setOnClickListener(this);
		findViewById(R.id.back_bt).setOnClickListener(this);
		findViewById(R.id.filt_ok_bt).setOnClickListener(this);
		searchEt = (TextView) findViewById(R.id.search_et);
		searchEt.setOnClickListener(this);
		rdView = findViewById(R.id.rdhigh);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.searchresult);
		goodsLv = (GoodsListView) findViewById(R.id.place_list);
		goodsLv.showTip(true);

		initFiltView();
	}

	private void loadUrl(String url) {
		goodsLv.load(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rdbtn:
			ActivityHelper.jump(UserInfoActivity.class);
			Account.checkLog(this);
			if (rdView.getVisibility() == View.VISIBLE) {
				rdView.setVisibility(View.GONE);
			}
			break;
		case R.id.back_bt:
		case R.id.cancel_rd:
			// Calling getFilt here also overwrites the stored filter fields with the current
			// widget state. A keyword search or an active filter is reset to defaultUrl, and only
			// an unfiltered plain list lets the screen close.
			if (goodsLv.currentUrl.contains("&q=") ||
				!"".equals(getFilt())) {
				setDefaultFilter();
				setDefaultSort();
				key = "";
				goodsLv.setKey("");
				searchEt.setText("");
				goodsLv.load(defaultUrl);
			} else {
				finish();
			}
			break;
		case R.id.impressbtn:
			ActivityHelper.goImpressActivity(this, cityId, cityData == null ? getString(R.string.all_impression)
					: cityData.getIndexCity().getName() + getString(R.string.all_impression));
			break;
		case R.id.sort_to_bt:
		case R.id.sort_bts:
			// While the sort panel is shown, dragging of the front view is disabled; hiding it
			// enables dragging again.
			sortBts.setVisibility(sortBts.getVisibility() == View.VISIBLE ?
					View.INVISIBLE : View.VISIBLE);
			frontView.enableDrad(sortBts.getVisibility() == View.VISIBLE ? false : true);
			break;
		case R.id.filt_ok_bt:
			// Logs the choices, reloads with the new filter fragment and slides the filter panel
			// shut.
			TongjiFilter(); 
			goodsLv.loadFilt(getFilt());
			frontView.dragSide(false);
			break;
		case R.id.sort_zh_bt:
			// Any earlier orderType and the qpage parameter are removed before the new order is
			// added, so "…&orderType=2&qpage=3" becomes "…&orderType=0".
			clearParaType("orderType");
            clearParaType("qpage");
			goodsLv.currentUrl += "&orderType=0";
			goodsLv.loadFilt(getFilt());
			sortBts.setVisibility(View.INVISIBLE);
			sortToBt.setText("综合排序");
			zhbt.setSelected(true);
			hpbt.setSelected(false);
			xlbt.setSelected(false);
			TCAgent.onEvent(this, "116");          
			break;   
		case R.id.sort_hp_bt:
			clearParaType("orderType");
            clearParaType("qpage");
			goodsLv.currentUrl += "&orderType=1";
			goodsLv.loadFilt(getFilt());
			sortBts.setVisibility(View.INVISIBLE);
			sortToBt.setText("满意率排序");
			zhbt.setSelected(false);
			hpbt.setSelected(true);
			xlbt.setSelected(false);
			TCAgent.onEvent(this, "117");          
			break;
		case R.id.sort_nor_bt:
			clearParaType("orderType");
            clearParaType("qpage");
			goodsLv.currentUrl += "&orderType=2";
			goodsLv.loadFilt(getFilt());
			sortBts.setVisibility(View.INVISIBLE);
			sortToBt.setText("销量排序");
			zhbt.setSelected(false);
			hpbt.setSelected(false);
			xlbt.setSelected(true);       
			TCAgent.onEvent(this, "118");          
			break;
		case R.id.search_et:			   
			// Collects the favourite names for the search screen's button table; the event logged
			// depends on whether favourites exist.
			ArrayList<String> list = new ArrayList<String>();
			if (m_favList != null) {
				for (int i=0; i<m_favList.size(); ++i) {
					list.add(m_favList.get(i).des);
				}
				TCAgent.onEvent(this, "114");
			} else {
				TCAgent.onEvent(this, "113");			
			}			
			// The q parameter's %s is later filled by SearchActivity with the encoded keyword.
			ActivityHelper.goSearchActivity(this, "http://client.shop.example/goods/list?cityId=" + String.valueOf(cityId) + "&q=%s", cityId, list);
			break;
		case R.id.back_tohome:
			TCAgent.onEvent(this, "119");
			sortBts.setVisibility(View.INVISIBLE);
			// Closes the sort panel, then toggles the side menu open or shut.
			frontView.dragSide(frontView.isShowMenu() ? false : true);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle bundle = getIntent().getExtras();
		// defaultUrl is set only here, from the first intent, and serves as the reset target.
		if (bundle != null && getIntent().hasExtra("url")) {
			defaultUrl = bundle.getString("url");
			key = bundle.getString("title");
		}
		initView();
		initData();		
		loadUrl(defaultUrl);
		goodsLv.setKey(key);
		MsgCenter.it.registCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key counts as handled unless it falls through to the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (frontView.isShowMenu()) {
				frontView.dragSide(false);
			} else if (sortBts.getVisibility() == View.VISIBLE) {
				sortBts.setVisibility(View.GONE);
			} else if (goodsLv.currentUrl.contains("&q=") ||
					   !"".equals(getFilt())) {
				setDefaultFilter();
				setDefaultSort();
				key = "";
				goodsLv.setKey("");
				searchEt.setText("");
				goodsLv.load(defaultUrl);
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Puts the stored state back into the widgets, that is, the values last read by getFilt or
	 * TongjiFilter or set by setDefaultFilter.
	 */
	protected void setLastFilter() {
		gateBt.setChecked(onlyTour);
		priceF.setSelected(pricePosition);
		dateF.setSelected(datePosition);
	}

	/**
	 * Clears only the stored state and the widgets; the caller must reload for the list to change.
	 */
	protected void setDefaultFilter() {
		onlyTour = false;
		pricePosition = 0;
		datePosition = 0;
		gateBt.setChecked(false);
		priceF.setSelected(0);
		dateF.setSelected(0);
		chunwanFilt = costFilt = dateFilt = "";
	}

	/**
	 * Resets only the button and label state; any orderType left in currentUrl goes away only
	 * through a reload of defaultUrl.
	 */
	protected void setDefaultSort() {
		sortToBt.setText("综合排序");
		zhbt.setSelected(true);
		hpbt.setSelected(false);
		xlbt.setSelected(false);
	}

	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			// Any message other than 0 is passed on unhandled.
			if (msg.what == 0) {
				setLastFilter();
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void refresh(int what, String content) {
		// Both arguments are ignored; only the current flag decides the badge visibility.
		rdView.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);  
	}
}
