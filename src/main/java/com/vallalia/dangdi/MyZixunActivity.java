/*
 * Shows the user's zixun entries as a paged list, one page per MsgCenter request, appending each
 * page. onCreate only builds the views; initData sends the first request, from onResume and after
 * a result code of 1. When the footer row becomes the last visible row, the next page is requested
 * using m_nId as the cursor. m_bLoading blocks overlapping requests. impressListCallback parses
 * each response, then updates the adapter, the empty view and the footer.
 */
package com.vallalia.dangdi;

import com.vallalia.sight.utils.BaseFlipActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class MyZixunActivity extends BaseFlipActivity {

	private ListView m_listView;

    HEmptyView m_emptyView;

	/**
	 * Footer row with the loading text and spinner; its list position is also compared with the
	 * last visible position to detect the bottom.
	 */
	View m_footer;
	TextView m_loadText;
	ProgressSpinnerView m_loadProgress;
	
	ImpressAdapter m_adapter;
	
	/**
	 * True from sending a page request until impressListCallback finishes, so scrolling and
	 * onResume cannot send a second request meanwhile.
	 */
	boolean m_bLoading = false;
	
	/**
	 * Paging cursor: 0 asks for the first page; later it holds the id of the last loaded item.
	 */
	long m_nId;
	
	List<ImpressData> mDataArrays = new ArrayList<ImpressData>();
	/**
	 * Once false, scroll paging stops; only a later response carrying pagination can set it true
	 * again.
	 */
	boolean m_hasMore = true;

	/**
	 * Requests a page at the current m_nId and binds a fresh adapter over mDataArrays; callers
	 * reset m_nId and clear the list first so this restarts from page one.
	 */
	public void initData() {
		MsgCenter.it.getMyZixunList(impressListCallback, m_nId);
		m_adapter = new ImpressAdapter(this, mDataArrays, false, 1);
		m_bLoading = true;
		m_loadText.setText(R.string.app_loading);
		m_loadProgress.setVisibility(View.VISIBLE);

		m_listView.setAdapter(m_adapter);
	}
	
	public void initView() {
		m_listView = (ListView) findViewById(R.id.listview);
		
		m_emptyView = (HEmptyView) findViewById(R.id.empty);
        m_emptyView.setState(HEmptyView.STATE_LOADING);
        m_emptyView.setMessage(R.string.app_empty_my_zixun, false);
        m_emptyView.setErrorMessage(getString(R.string.app_message_networkfailed));
        m_listView.setEmptyView(m_emptyView);
		
		// 加载提示
		m_footer = getLayoutInflater().inflate(R.layout.loading, null);
		m_loadText = (TextView) m_footer.findViewById(R.id.loading);
		m_loadProgress = (ProgressSpinnerView) m_footer.findViewById(R.id.loadingProgress);
		m_footer.setVisibility(View.GONE);
		m_listView.addFooterView(m_footer);

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listview, View v, int position, long id) {
                // The footer sits at position mDataArrays.size(), e.g. 10 with ten items, so
                // tapping it reads nothing.
                if (position < mDataArrays.size()) {
                    ActivityHelper.goZixunDetailActivity(MyZixunActivity.this, mDataArrays.get(position));
                }
            }
        });
		
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
            
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (mDataArrays.size() == 0) {
                    return;
                }

                boolean loadmore = false;
                // Any exception from the position lookup is swallowed, leaving loadmore false and
                // sending nothing.
                try {

                    // 滑动到最下面时候再去取数据
                    loadmore = (view.getPositionForView(m_footer) == view.getLastVisiblePosition()) ? true : false;
                } catch (Exception ex) {

                }
                if (loadmore && m_hasMore && !m_bLoading) {
                    m_loadText.setText(R.string.app_loading);
                    m_loadProgress.setVisibility(View.VISIBLE);
                    MsgCenter.it.getMyZixunList(impressListCallback, m_nId);
                    m_bLoading = true;
                }
            }

        });  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Since onActivityResult runs before onResume, initData here sets m_bLoading and the
	    // following onResume skips its own reload unless the response has already arrived.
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
		this.setContentView(R.layout.activity_comment);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle bundle = this.getIntent().getExtras();
		setTitleBar(getString(R.string.app_myzixun_title), true);

		this.initView();
	}

	IUIBack impressListCallback = new IUIBack() {

		// Appends rather than replaces, so every reload must clear mDataArrays before requesting.
		public void callback(ChannelRet ret) {

			QLog.d("order --", ret.getInfo());

			if (ret.getStat() == 0) {
				try {
					// The footer appears only after a status-0 response; before that, progress
					// shows only through the empty view.
					m_footer.setVisibility(View.VISIBLE);
					JSONObject json = new JSONObject(ret.getInfo());
					if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
						JSONArray jsonArray = json.getJSONArray("data");
						if (jsonArray != null) {

			                List<ImpressData> tempList = ImpressData.getImpressData(jsonArray);
			                mDataArrays.addAll(tempList);
			                
			                // With nothing loaded, the empty view asks for login unless the cookie
			                // state is COOKIE_REFRESHED.
			                if (mDataArrays.size() < 1) {
			                    if (Account.getCookieState() != Account.COOKIE_REFRESHED) {
		                            m_emptyView.setState(HEmptyView.STATE_goLogin);
		                        } else {
		                            m_emptyView.setState(HEmptyView.STATE_EMPTY);
	                            }
			                    m_emptyView.setIcon(R.drawable.empty_list_icon);
			                }
			                  
			                m_adapter.setData(mDataArrays);
			                m_adapter.notifyDataSetChanged();
			                if (json.optJSONObject("pagination") != null) {
			                    m_hasMore = json.optJSONObject("pagination").getBoolean("hasNext");
			                }
			                
			                // Example: hasNext true with a page of 0 items still ends paging and
			                // shows the done text.
			                if (!m_hasMore || tempList.size() == 0) {
			                    m_hasMore = false;
			                    m_loadText.setText(R.string.app_loading_done);
			                    m_loadProgress.setVisibility(View.GONE);
			                } else {
			                    // E.g. after items with ids 7, 5 and 3 the next request is sent
			                    // with 3.
			                    m_nId = mDataArrays.get(mDataArrays.size() -1).id;
		                    }
		                }
					} else {
					    showLoadFailed();
					}
				} catch (JSONException e) {
				    showLoadFailed();
                    e.printStackTrace();
				}
			} else {
			    showLoadFailed();
			}
			
			// Cleared on every path, failures included, so a later scroll or resume can request
			// again.
			m_bLoading = false;
		}
	};

	/** The footer stops loading and says the network failed; an empty list shows the error page. */
	private void showLoadFailed() {
		m_loadText.setText(R.string.app_message_networkfailed);
		m_loadProgress.setVisibility(View.GONE);
		if (mDataArrays.size() == 0) {
			m_emptyView.setState(HEmptyView.STATE_EMPTY);
			m_emptyView.setIcon(R.drawable.ic_empty_error);
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        MsgCenter.it.refreshUnread();
        
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	    // Every resume with no request in flight discards loaded items and starts again from the first page.
	    if (!m_bLoading) {
	        m_nId = 0;
	        mDataArrays.clear();
	        initData();
	    }
        super.onResume();
        TCAgent.onResume(this);
    }

}
