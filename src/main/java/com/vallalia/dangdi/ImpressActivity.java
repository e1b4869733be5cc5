/*
 * Shows a paged list of ImpressData in one of two modes, chosen by the intent extras: a city mode
 * keyed by cityId and a product mode keyed by productId. onCreate reads the mode, then initView
 * wires the list, the empty view, the footer and the listeners, and initData sends the first
 * request through MsgCenter.it. impressListCallback parses each JSON reply, appends the rows to
 * the shared mDataArrays, and advances the m_nId cursor and the m_hasMore flag. Scrolling to the
 * footer requests the next page, and m_bLoading keeps requests from overlapping.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.ImpressAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpressActivity extends Activity {

    /**
     * A positive value selects city mode; every mode check tests it before m_productId.
     */
    int m_cityId = 0;
    String m_cityName;
    /**
     * Set when a request is sent and cleared at the end of the callback; while it is true,
     * scrolling sends no further request.
     */
    boolean m_bLoading = false;
    String m_productId = null;
    View m_footer;
    ProgressSpinnerView m_loadProgress;
    TextView m_loadText;
    List<ImpressData> mDataArrays = new ArrayList<ImpressData>();
    boolean m_hasMore = true;
    // 用于分页
    long m_nId;
    /**
     * Paging cursor sent with each request: the id of the last loaded item, or 0 to start from the
     * first page.
     */
    private ListView m_listView;

    ImpressAdapter m_adapter;
    HEmptyView m_emptyView;
    private String m_title;
    private String m_sendbtn;
    private String m_nonetip;
    private String m_originDes;
    private String m_originSubType;

    /**
     * Every failed step ends in showLoadFailed: a nonzero stat, "ret" false, an errcode other than
     * 200, or a JSONException. Rows from each page are appended, not replaced, so the list keeps
     * growing until it is reset.
     */
    IUIBack impressListCallback = new IUIBack() {
        @Override
        public void callback(ChannelRet ret) {
            QLog.d("order --", ret.getInfo());
            if (ret.getStat() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(ret.getInfo());
                    boolean bRet = jsonObject.getBoolean("ret");
                    if (bRet) {
                        int retCode = jsonObject.getInt("errcode");
                        if (retCode == 200) {
                            // The optional "ext" object stores the gender on Account.user and
                            // supplies a name for the editor screen.
                            JSONObject extJson = jsonObject.optJSONObject("ext");
                            if (extJson != null) {
                                Account.user.setGender(extJson.optInt("gender"));
                                m_cityName = extJson.optString("productName");
                            }
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array != null) {
                                ArrayList<ImpressData> arrayList = ImpressData.getImpressData(array);
                                mDataArrays.addAll(arrayList);

                                // The size check covers the whole accumulated list, not just this
                                // page, so the empty page appears only when nothing has loaded at
                                // all.
                                if (mDataArrays.size() == 0) {
                                    m_emptyView.setState(HEmptyView.STATE_EMPTY);
                                    m_emptyView.setIcon(R.drawable.error_page_ic_no_data);
                                }
                                if (mDataArrays.size() > 0) {
                                    m_cityName = mDataArrays.get(0).productName;
                                }
                                else if(m_productId != null)
                                {
                                    // In product mode, a reply with no entries opens the editor
                                    // directly and closes this screen.
                                    ActivityHelper.goEditImpressActivity(ImpressActivity.this, false, 0, Long.valueOf(m_productId), null, m_cityName);
                                    finish();
                                }
                                m_adapter.setData(mDataArrays);
                                m_adapter.notifyDataSetChanged();
                                JSONObject pageObject = jsonObject.optJSONObject("pagination");
                                if (pageObject != null) {
                                    m_hasMore = pageObject.optBoolean("hasNext");
                                }
                                // Example: a page of 10 items with hasNext true sets m_nId to the
                                // 10th item's id, and the next request continues after it. An
                                // empty page or hasNext false instead marks the end, and the
                                // footer then reads "no more".
                                if (m_hasMore && arrayList.size() != 0) {
                                    m_nId = mDataArrays.get(mDataArrays.size() - 1).id;
                                }
                                else {
                                    m_hasMore = false;
                                    m_loadText.setText(R.string.request_nomore);
                                    m_loadProgress.setVisibility(View.GONE);
                                }
                            }
                        }
                        else {
                            showLoadFailed();
                        }
                    }
                    else {
                        showLoadFailed();
                    }
                } catch (JSONException e) {
                    showLoadFailed();

                    e.printStackTrace();
                }
            }
            else {
                showLoadFailed();
            }
            m_bLoading = false;
        }
    };

    /** The footer stops loading and says the network failed; an empty list shows the error page. */
    private void showLoadFailed() {
        m_loadText.setText(R.string.network_fail);
        m_loadProgress.setVisibility(View.GONE);
        // The error page is used only when no rows are loaded; otherwise the loaded rows stay and
        // only the footer reports the failure.
        if (mDataArrays.size() == 0) {
            m_emptyView.setState(HEmptyView.STATE_EMPTY);
            m_emptyView.setIcon(R.drawable.error_page_ic_bad_network);
        }
    }

    /**
     * Requires initView to have run, because it uses m_loadText, m_loadProgress and m_listView.
     * The adapter flag is true in city mode and false in product mode. A new adapter is built on
     * every call, over the same mDataArrays list.
     */
    public void initData() {
        if (m_cityId > 0) {
            MsgCenter.it.getImpressList(m_cityId, impressListCallback, m_nId);
            m_adapter = new ImpressAdapter(this, mDataArrays, true, 0);
        }
        else if(m_productId != null) {
            MsgCenter.it.getZixunList(m_productId, impressListCallback, m_nId);
            m_adapter = new ImpressAdapter(this, mDataArrays, false, 0);
        }

        // Marked as loading right after the request is sent; the callback clears the flag.
        m_bLoading = true;
        m_loadText.setText(R.string.loading);
        m_loadProgress.setVisibility(View.VISIBLE);
        m_listView.setAdapter(m_adapter);
    }

	public void initView() {
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(m_cityId > 0)
				{
				    ActivityHelper.goEditImpressActivity(ImpressActivity.this, true, 0, m_cityId, null, null);
				}
				else if(m_productId != null)
				{
					ActivityHelper.goEditImpressActivity(ImpressActivity.this, false, 0, Long.valueOf(m_productId), null, m_cityName);
				}
			}
		});
        ((Button)findViewById(R.id.btn_right)).setText(m_sendbtn);
        ((TextView)findViewById(R.id.tv_title)).setText(m_title);
        m_listView = (ListView)findViewById(R.id.lv_impress);
        m_emptyView = (HEmptyView)findViewById(R.id.ll_network_empty);
        // Starts in the loading state; the callback switches it to STATE_EMPTY with a no-data or
        // bad-network icon.
        m_emptyView.setState(HEmptyView.STATE_LOADING);
        m_emptyView.setMessage(m_nonetip, false);
        m_emptyView.setErrorMessage(getString(R.string.network_fail));
        m_listView.setEmptyView(m_emptyView);
        m_footer = getLayoutInflater().inflate(R.layout.city_impress_footer, null);
        m_loadText = (TextView)m_footer.findViewById(R.id.tv_loading);
        m_loadProgress = (ProgressSpinnerView)m_footer.findViewById(R.id.pb_loading);
        // The footer sits after the data rows, so its position equals mDataArrays.size().
        m_listView.addFooterView(m_footer);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check ignores taps on the footer row.
                if (m_cityId > 0 && position < mDataArrays.size()) {
                    ActivityHelper.goImpressDetailActivity(ImpressActivity.this, mDataArrays.get(position));
                }
                else if(m_productId != null && position < mDataArrays.size()){
                	 ActivityHelper.goZixunDetailActivity(ImpressActivity.this, mDataArrays.get(position));
                }

            }
        });
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No paging happens until the first page has produced rows.
                if(mDataArrays.size() != 0) {
                    boolean islistbottom = false;
                    try {
                        // The list is at its bottom when the footer is the last visible row. Any
                        // exception leaves islistbottom false, so no load starts.
                        if (view.getPositionForView(m_footer) == view.getLastVisiblePosition()) {
                            islistbottom = true;
                        }
                    } catch (Exception e) {

                    }
                    // A new page is fetched only at the bottom, while more pages exist and no
                    // request is in flight.
                    if (islistbottom && m_hasMore && !m_bLoading) {
                        m_loadText.setText(R.string.loading);
                        m_loadProgress.setVisibility(View.VISIBLE);

                        if (m_cityId > 0) {
                            TCAgent.onEvent(ImpressActivity.this, "163");
                            MsgCenter.it.getImpressList(m_cityId, impressListCallback, m_nId);
                        }
                        else if(m_productId != null){
                            MsgCenter.it.getZixunList(m_productId, impressListCallback, m_nId);
                        }
                        m_bLoading = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 clears the cursor and the rows, then reloads from the first page.
        if (resultCode == 1) {
            m_nId = 0;
            mDataArrays.clear();
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impress);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();

        // Only one extra is read, and cityId wins if both are present; with neither, both mode
        // fields keep their defaults.
        if (bundle != null) {
            if(getIntent().hasExtra("cityId"))
            {
	            m_cityId = bundle.getInt("cityId");
	            m_cityName = bundle.getString("toUserName");
	            m_title = m_cityName;
	            m_sendbtn = getString(R.string.createimpress);
                m_nonetip = getString(R.string.network_nodata_impress);
            }else if(getIntent().hasExtra("productId"))
            {
            	m_productId = bundle.getString("productId");
            	m_cityName = bundle.getString("toUserName");
            	m_title = getString(R.string.createzixun);	
            	m_sendbtn = getString(R.string.createquestion);
                m_nonetip = getString(R.string.network_nodata_fangdong);
            }
        }
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TCAgent session tracking is paired with the TCAgent.onResume call in onResume.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // An event is logged each time the screen becomes visible.
        TCAgent.onEvent(this, "161");
    }

}
