/*
 * Shows a paged goods list fetched from a URL, and falls back to a list of other cities when the
 * search finds nothing. load() records the request URL in currentUrl and sends it to MsgCenter
 * with a GoodsBack callback. The callback drops any reply whose URL no longer matches currentUrl.
 * It then fills goodsList or foundList, tells an optional outside handler which case occurred, and
 * refreshes the matching list and its HTML tip header. Paging runs from the adapter through the
 * inner handler to loadMore(), which appends a qpage parameter and calls load(url, false); the
 * isLoadMore flag allows one such request at a time.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.Adapter.GoodsListAdapter;
import com.vallalia.dangdi.Adapter.GotoOtherCityAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.FountInCity;
import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.bean.GoodsPagination;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsListView extends RelativeLayout {

	/**
	 * Message codes sent to paraHandler: FINDSOMETHING after goods arrive, FINDNONE after the city
	 * fallback list arrives.
	 */
	public static int FINDSOMETHING = 0;
	public static int FINDNONE = 1;

	private ListView goodsListView;
	private ListView nosearchResultLv;

	private GoodsListAdapter gAdapter;
	private GotoOtherCityAdapter gotoOtherAdapter;

	private View layout;
	HEmptyView emptyView;
	View loadmoreView;
	private View noDataImg;
	private View fountTip;
	private TextView tipTv;
	private View nosearchTip;
	private TextView nosearchTipTv;
	Context context;
	/**
	 * Passed to GoodsListAdapter and changed in place: cleared on a first load, appended on each
	 * page, and followed by notifyDataSetChanged.
	 */
	List<Goods> goodsList = new ArrayList<Goods>();
	List<FountInCity> foundList = new ArrayList<FountInCity>();
	// 当前产品分页
	GoodsPagination goodsPg = new GoodsPagination();

	private String currentCity;

	/**
	 * HTML fragments with one %s placeholder each, joined into the header tips and rendered
	 * through Html.fromHtml.
	 */
	private String filtTip = "经过<font color='#ffa800'>%s</font>条筛选，";
	private String resultTip = "共找到<font color='#ffa800'>%s</font>个结果。";
	private String noSearchResultTip = "在<font color='#ffa800'>%s</font>没有找到";
	private String keyTip = "关于<font color='#ffa800'>%s</font>的";
	private String endTip = "商品。";
	private String goOtherTip = "您可以去以下城市看看。";

	/**
	 * URL of the latest request; callbacks, paging and filters all use it as their base, so it
	 * must be set before clearParaType or getFiltNum run.
	 */
	public String currentUrl;

	public GoodsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GoodsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GoodsListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 除去 筛选的参数
	 */
	private void clearParaType(String rString) {
		if (currentUrl.contains(rString)) {
			String[] tmp = currentUrl.split("[&]");
			String urlPice = "";
			for (int i = 0; i < tmp.length; i++) {
				String string = tmp[i];
				if (string.contains(rString)) {
					continue;
				}
				if (i != 0) {
					urlPice+="&";
				}
				urlPice += string;
			}
			currentUrl = urlPice;
		}
	}

	/**
	 * Counts active filter groups from 0 to 3; a URL with priceMin, priceMax and onlyTour gives 2,
	 * because the two price bounds count once.
	 */
	private int getFiltNum() {
		int re = 0;
		if (currentUrl.contains("onlyTour")) {
			re += 1;
		}
		if (currentUrl.contains("priceMin") || currentUrl.contains("priceMax")) {
			re += 1;
		}
		if (currentUrl.contains("dayMin") || currentUrl.contains("dayMax")) {
			re += 1;
		}
		return re;
	}

	private void init(Context context) {
		this.context = context;

		layout = ActivityHelper.viewById(getContext(), R.layout.view_goods_list);

		goodsListView = (ListView) layout.findViewById(R.id.goods_list_lv);
		emptyView = (HEmptyView) layout.findViewById(R.id.content_body);
		emptyView.setRefreshAction(new OnClickListener() {

			@Override
			public void onClick(View v) {
				load(currentUrl);

			}
		});
		loadmoreView = layout.findViewById(R.id.load_more_view);
		fountTip = inflate(this.context, R.layout.foundlisttip, null);
		tipTv = (TextView) fountTip.findViewById(R.id.noresult_tip);
		// The tip view becomes list position 0, so item positions are shifted by one.
		goodsListView.addHeaderView(fountTip);
		noDataImg = layout.findViewById(R.id.no_data_img);
		nosearchResultLv = (ListView) layout.findViewById(R.id.nosearch_result_lv);
		nosearchTip = inflate(this.context, R.layout.list_item_nosearch, null);
		nosearchTipTv = (TextView) nosearchTip.findViewById(R.id.noresult_tip);
		nosearchResultLv.addHeaderView(nosearchTip);

		gAdapter = new GoodsListAdapter(context);
		gAdapter.setGoodsList(goodsList);
		// The adapter requests the next page through this handler (message what 0).
		gAdapter.setParentHandler(handler);
		goodsListView.setAdapter(gAdapter);

		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// Position 0 is the tip header, so goods are read at position - 1.
				if (position > 0) {
					ActivityHelper.goGoodDetailActivity(context, String.valueOf(goodsList.get(position - 1).getId()));
				}
			}
		});

		gotoOtherAdapter = new GotoOtherCityAdapter(context);
		gotoOtherAdapter.setFoundList(foundList);
		nosearchResultLv.setAdapter(gotoOtherAdapter);
		nosearchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) {
					// Starts a fresh search in the chosen city, keeping the current keyword as the
					// URL-encoded q parameter.
					String u = "http://client.shop.example/goods/list?cityId=" + foundList.get(position - 1).getId();
					if (key != null && key.length() > 0) {
						u += "&q=" + DeviceUtil.EnUTF8(key);
					}
					currentUrl = u;
					load(u);
				}
			}
		});

		addView(layout);
	}

	/**
	 * Each request holds its own URL, so replies can be matched against the view's latest request.
	 */
	class GoodsBack implements IUIBack {

		String url;

		public GoodsBack(String url) {
			this.url = url;
		}

		@Override
		public void callback(ChannelRet webret) {
			QLog.d("load goodslist --", webret.getStat() + "　" + webret.getInfo());
			// A reply for an older request is ignored when its URL does not start with currentUrl,
			// for example after the user changed filters.
			if (!url.startsWith(currentUrl)) {
				return;
			}
			if (webret.getStat() == 0) {
				try {
					emptyView.setVisibility(View.GONE);
					emptyView.setState(HEmptyView.STATE_NONE);
					loadmoreView.setVisibility(View.GONE);
					JSONObject j = new JSONObject(webret.getInfo());
					boolean ret = j.getBoolean("ret");
					int errcode = j.getInt("errcode");
					String errmsg = j.optString("errmsg");
					// Codes 200 and 201 carry goods; they are appended without clearing, so paged
					// results build up in one list.
					if (ret && (errcode == 200 || errcode == 201)) {
						// 分页
						JSONObject page = j.getJSONObject("pagination");
						goodsPg.setCurrentPage(page.getInt("currentPage"));
						goodsPg.setHasNext(page.optBoolean("hasNext"));
						goodsPg.setHasPrevious(page.optBoolean("hasPrevious"));
						goodsPg.setNextPage(page.optInt("nextPage"));
						goodsPg.setPageEndRow(page.optBoolean("pageEndRow"));
						goodsPg.setPageSize(page.optInt("pageSize"));
						goodsPg.setPageStartRow(page.optInt("pageStartRow"));
						goodsPg.setPreviousPage(page.optInt("previousPage"));
						goodsPg.setTotalCount(page.optInt("totalCount"));
						goodsPg.setTotalPages(page.optInt("totalPages"));
						// 列表
						JSONArray jInfo = j.getJSONArray("data");
						for (int i = 0; i < jInfo.length(); i++) {
							JSONObject jo = (JSONObject) jInfo.get(i);
							Goods g = new Goods();
							g.setName(jo.getString("name"));
							JSONObject extMap=jo.getJSONObject("extMap");
							g.setUrl(extMap.getString("detailUrl"));
							g.setTourTime(extMap.optString("tourTime"));
							g.setShopTime(extMap.optString("shopTime"));
							g.setOnlyTour(extMap.optString("onlyTour"));
							g.setPraise(jo.getInt("goodcommentScore"));
							g.setId(jo.getLong("id"));
							g.setHeadImg(jo.getString("mainPic"));
							g.setPrice(jo.getInt("productPrice"));
							g.setmarketPrice(jo.optInt("marketPrice"));
							g.setSaled(jo.getInt("saleCount"));
							g.setSpecialObj(jo.optString("particularInfo"));
							goodsList.add(g);
						}

						if (paraHandler != null) {
							paraHandler.sendEmptyMessage(FINDSOMETHING);
						}

						refreshGoodsList();
					} else if (ret && errcode == 202) {
						JSONArray jInfo = j.getJSONArray("data");
						foundList.clear();
						for (int i = 0; i < jInfo.length(); i++) {
							JSONObject jo = (JSONObject) jInfo.get(i);

							int id = jo.getInt("cityId");
							int count = jo.getInt("count");
							String name = jo.getString("name");

							FountInCity fic = new FountInCity();
							fic.setName(name);
							fic.setCount(count);
							fic.setId(id);

							foundList.add(fic);

						}
						if (paraHandler != null) {
							paraHandler.sendEmptyMessage(FINDNONE);
						}

						refreshFoundCityList();
					} else {
						showErr();
						Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showErr();
				}
			} else {
				loadmoreView.setVisibility(View.GONE);
				if (goodsList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setState(HEmptyView.STATE_EMPTY);
					emptyView.setIcon(R.drawable.goods_list_noresult);
				}
			}
			// Clears the paging guard so the adapter can request the next page.
			isLoadMore = false;
		}
	}

	public void load(String url) {
		load(url, true);
	}

	/**
	 * isFirstLoad false marks a next-page request: the list is kept and the footer spinner is
	 * shown. A first load strips qpage, empties the list and shows the loading overlay.
	 */
	public void load(String url, boolean isFirstLoad) {
		QLog.d("load url --", url);
		currentUrl = url;
		// The city name is read once from MsgCenter and used only in the no-result tip.
		if (currentCity == null|| currentCity.length()==0) {
			currentCity = MsgCenter.it.getCityData().getIndexCity().getName();
		}
		if (isFirstLoad) {
			clearParaType("qpage");
			url = currentUrl;
			goodsList.clear();
			showCamel();
		} else {
			loadmoreView.setVisibility(View.VISIBLE);
		}
		noDataImg.setVisibility(View.GONE);
		MsgCenter.it.getGoodsList(url, new GoodsBack(url));
	}

	Handler paraHandler = null;

	boolean isLoadMore = false;

	/**
	 * Message what 0 from GoodsListAdapter triggers loading the next page.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				loadMore();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * The isLoadMore check prevents overlapping page requests. The old qpage is removed before the
	 * next number is appended, so the URL never carries two.
	 */
	protected void loadMore() {
		if (isLoadMore) {
			return;
		}
		isLoadMore = true;
		if (goodsPg.isHasNext()) {
			clearParaType("qpage");
			int next = goodsPg.getNextPage();
			load(currentUrl + "&qpage=" + next, false);
		}
	}

	/**
	 * Removes all five filter parameters, then appends l exactly as given, so l must contain its
	 * own '&' separators.
	 */
	public void loadFilt(String l) {
		clearParaType("priceMin");
		clearParaType("priceMax");
		clearParaType("onlyTour");
		clearParaType("dayMin");
		clearParaType("dayMax");
		load(currentUrl + l);
	}

	/**
	 * Swaps to the city list and builds the tip in order: filter count if any, current city,
	 * keyword if set, the ending, then the suggestion only when cities exist; the image is shown
	 * when the list is empty.
	 */
	protected void refreshFoundCityList() {
		goodsListView.setVisibility(View.GONE);
		nosearchResultLv.setVisibility(View.VISIBLE);
		if (foundList.size() == 0) {
			noDataImg.setVisibility(View.VISIBLE);
		}
		String noRTip = "";
		if (getFiltNum() > 0) {
			noRTip += String.format(filtTip, getFiltNum());
		}
		noRTip += String.format(noSearchResultTip, currentCity);
		if (key != null && key.length() != 0) {
			noRTip += String.format(keyTip, key);
		}
		noRTip += endTip;
		if (foundList.size() > 0) {
			noRTip += goOtherTip;
		}
		if (noRTip == null) {
			noRTip = "";
		}
		Spanned spanned = Html.fromHtml(noRTip);
		nosearchTipTv.setText(spanned);
		nosearchTipTv.setMovementMethod(null);

		gotoOtherAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps back to the goods list. The tip is visible when filters are active or
	 * DeviceUtil.checkStr(key) passes; its text is the filter count, if any, followed by the total
	 * from the last pagination.
	 */
	protected void refreshGoodsList() {
		goodsListView.setVisibility(View.VISIBLE);
		nosearchResultLv.setVisibility(View.GONE);
		String useTip = "";
		if (getFiltNum() > 0) {
			useTip += String.format(filtTip, getFiltNum());
			showTip(true);
		} else if (DeviceUtil.checkStr(key)){
			showTip(true);
		}else {
			showTip(false);
		}

		useTip += String.format(resultTip, goodsPg.getTotalCount());
		if (useTip == null) {
			useTip = "";
		}
		Spanned spanned = Html.fromHtml(useTip);
		tipTv.setText(spanned);
		tipTv.setMovementMethod(null);

		gAdapter.notifyDataSetChanged();
	}

	/**
	 * @param paraHandler
	 *            要设置的 paraHandler
	 */
	public void setHandler(Handler paraHandler) {
		this.paraHandler = paraHandler;
	}

	String key;

	public void setKey(String key) {
		this.key = key;
	}

	public void showCamel() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setState(HEmptyView.STATE_LOADING);

	}

	public void showErr() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setState(HEmptyView.STATE_EMPTY);
	}

	public void showTip(boolean s) {
		if (!s) {
			tipTv.setVisibility(View.GONE);
		} else {
			tipTv.setVisibility(View.VISIBLE);
		}
	}

}
