/*
 * Shows a paged list of topic products. onCreate takes the title and request URL from the
 * launching intent or a notification payload, builds the list with a load-more footer and requests
 * the first page from MsgCenter. topicCallback parses each JSON reply, copies its pagination into
 * pg and appends the products to topicList, which the adapter shares; loadTopicData then shows or
 * hides the footer and refreshes the list. Tapping the footer calls loadMore, which requests pg's
 * next page unless mLoading marks a request as outstanding.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.Adapter.TopicAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.GoodsPagination;
import com.vallalia.dangdi.bean.TopicGoods;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.widget.HEmptyView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends Activity implements OnClickListener {
    private TextView titleTv;
    HEmptyView emptyView;
    private ListView lv;
    private String title, url;
    private View footer;
    private View footerContent;
    /**
     * Shared by reference with TopicAdapter, so appending here and calling notifyDataSetChanged is
     * how new rows appear; entries are only ever appended.
     */
    List<TopicGoods> topicList = new ArrayList<TopicGoods>();
    /**
     * Holds the pagination of the last parsed reply; hasNext drives the footer and nextPage builds
     * the next request.
     */
    GoodsPagination pg = new GoodsPagination();
    private TopicAdapter adapter;
    /**
     * True only when launched from a notification, so that back also opens the home screen.
     */
    private boolean mBNotify = false;
    /**
     * Set by loadMore and cleared when the callback runs, so repeated footer taps send at most one
     * request at a time.
     */
    private boolean mLoading = false;

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.more).setVisibility(View.GONE);

        emptyView = (HEmptyView) findViewById(R.id.emptylayout);
        lv = (ListView) findViewById(R.id.list);


        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        footer = getLayoutInflater().inflate(R.layout.list_more, null);
        footerContent = footer.findViewById(R.id.more_content);
        // Hidden until a reply reports hasNext, so no load-more prompt shows before the first page
        // arrives.
        footerContent.setVisibility(View.GONE);
        footer.setOnClickListener(onFooterLoadMore);
        lv.addFooterView(footer);
        adapter = new TopicAdapter(this, topicList);
        lv.setAdapter(adapter);
    }

    /**
     * Rows are already appended by the callback; this only syncs the footer with pg.hasNext and
     * redraws the list.
     */
    final void loadTopicData() {
        if (!pg.isHasNext()) {
            footerContent.setVisibility(View.GONE);
        } else {
            footerContent.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of topicList by tag id; an empty list returns false.
     */
    protected boolean isRepeatTopic(int id) {
        for (TopicGoods g : topicList) {
            if (id == g.getTagId()) {
                return true;
            }
        }

        return false;
    }

    // Parses a page of the topic response, updates pagination and appends the products
    private IUIBack topicCallback = new IUIBack() {

        @Override
        public void callback(ChannelRet result) {
            QLog.d("topicCallback --", result.getInfo());
            // The loading state is cleared for every reply, including failed or unparsable ones.
            emptyView.setState(HEmptyView.STATE_NONE);
            mLoading = false;
            try {
                // A non-zero stat is ignored without any message to the user.
                if (result.getStat() == 0) {
                    JSONObject ret = new JSONObject(result.getInfo());
                    String bRet = ret.getString("ret");
                    int code = ret.getInt("errcode");
                    // Both ret equal to "true", in any letter case, and errcode 200 are required.
                    if ("true".equalsIgnoreCase(bRet) && code == 200) {
                        JSONObject obj;

                        obj = ret.getJSONObject("pagination");

                        // currentPage is read with getInt, so its absence throws and skips the
                        // page; the optX fields below fall back to 0 or false.
                        pg.setCurrentPage(obj.getInt("currentPage"));
                        pg.setHasNext(obj.optBoolean("hasNext"));
                        pg.setHasPrevious(obj.optBoolean("hasPrevious"));
                        pg.setNextPage(obj.optInt("nextPage"));
                        pg.setPageEndRow(obj.optBoolean("pageEndRow"));
                        pg.setPageSize(obj.optInt("pageSize"));
                        pg.setPageStartRow(obj.optInt("pageStartRow"));
                        pg.setPreviousPage(obj.optInt("previousPage"));
                        pg.setTotalCount(obj.optInt("totalCount"));
                        pg.setTotalPages(obj.optInt("totalPages"));
                        // Products are grouped under subjectItems, and all groups are flattened
                        // into one list in reply order.
                        JSONArray tagItemArr = ret.getJSONObject("data").getJSONArray("subjectItems");
                        for (int i = 0; i < tagItemArr.length(); i++) {
                            JSONObject proTagObj = tagItemArr.getJSONObject(i);

                            TopicGoods tg = new TopicGoods();
                            tg.setTagId(proTagObj.optInt("itemId"));
                            tg.setTag(proTagObj.optString("itemName"));
                            JSONArray topicArr = proTagObj.getJSONArray("products");
                            for (int j = 0; j < topicArr.length(); j++) {
                                JSONObject product = topicArr.optJSONObject(j);

                                TopicGoods topic = new TopicGoods();
                                topic.setReason(product.optString("reason"));
                                topic.goods.setId(product.optLong("id"));
                                topic.goods.setName(product.optString("name"));
                                topic.goods.setHeadImg(product.optString("pic"));
                                topic.goods.setmarketPrice(product.optInt("marketPrice"));
                                topic.goods.setPrice(product.optInt("price"));
                                topic.goods.setSaled(product.optInt("saleCount"));
                                topic.goods.setPraise(product.optInt("goodPress"));
                                // The boolean is stored as the string "true" or "false".
                                topic.goods.setOnlyTour(product.optBoolean("onlyPlay") ? "true" : "false");
                                topic.goods.setTourTime(product.optString("tourTag"));
                                topic.goods.setShopTime(product.optString("shoppingTag"));
                                topic.goods.setSpecialObj(product.optString("feature"));
                                // A missing extMap or detailUrl throws and ends parsing of this
                                // page; products already appended stay in topicList.
                                JSONObject extMap = product.getJSONObject("extMap");
                                topic.goods.setUrl(extMap.getString("detailUrl"));
                                topicList.add(topic);
                            }
                        }
                        // Runs once after the whole page is appended rather than per product.
                        loadTopicData();
                    } else {
                        // errmsg is read with getString, so a reply without it ends in the catch
                        // with no toast.
                        Toast.makeText(TopicActivity.this, ret.getString("errmsg"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The stored url must already carry a query string: with url "list?id=5" and nextPage 2 the
     * request is "list?id=5&curPage=2".
     */
    protected void loadMore() {
        mLoading = true;
        emptyView.setState(HEmptyView.STATE_LOADING);
        MsgCenter.it.getTopic(url + "&curPage=" + pg.getNextPage(), topicCallback);
    }

    OnClickListener onFooterLoadMore = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mLoading) {
                loadMore();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; the home screen is then started only for
        // notification launches.
        super.onBackPressed();
        if (mBNotify) {
            ActivityHelper.goHomeActivity(TopicActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.setting:
                ActivityHelper.goUserInfoActivity(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);

        Bundle b = getIntent().getExtras();

        title = "专题";
        if (getIntent().hasExtra("title")) {
            // b is non-null here because hasExtra found the key.
            title = b.getString("title");
        }
        if (getIntent().hasExtra("url")) {
            url = b.getString("url");
        }

        // Notification payload carries "url&&&&title"
        if (getIntent().hasExtra("notification")) {
            // The payload overrides both extras: "list?id=5&&&&Sale" gives url "list?id=5" and
            // title "Sale"; with fewer than two parts they keep their earlier values, but mBNotify
            // is still set.
            String arr[] = b.getString("para").split("&&&&");
            if (arr.length > 1) {
                url = arr[0];
                title = arr[1];
            }
            mBNotify = true;
        }

        initView();
        emptyView.setState(HEmptyView.STATE_LOADING);
        // The first request uses url without a curPage parameter.
        MsgCenter.it.getTopic(url, topicCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // The event is logged on every resume, including returns from other screens.
        TCAgent.onEvent(this, "102");
    }


}
