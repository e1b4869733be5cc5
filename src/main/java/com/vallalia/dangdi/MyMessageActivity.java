/*
 * Shows the user's messages as one paged list, with an empty view that starts in the loading
 * state. onCreate only builds the views; onResume clears the list and calls initData whenever no
 * load is running, so the first page is fetched there. initData sends a request with the cursor
 * m_nId, and the scroll listener sends the next one when the footer is reached.
 * impressListCallback appends each page, advances the cursor to the last message's id, and
 * switches the empty view to an empty or failed state when nothing has loaded.
 */
package com.vallalia.dangdi;

import com.vallalia.sight.utils.BaseFlipActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.MyMessageAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.MessageData;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseFlipActivity  {

	private ListView m_listView ;
	View m_footer ;
	MyMessageAdapter m_adapter ;
	boolean 	m_bLoading = false ;
	List<MessageData> mDataArrays = new ArrayList<MessageData>() ;
	TextView 	m_loadText ;
	/**
	 * Starts false, so no further page is asked for until a reply carries pagination with hasNext
	 * true.
	 */
	boolean		m_hasMore = false ;
	long m_nId ;
	HEmptyView m_emptyView ;
	ProgressSpinnerView m_loadProgress  ;
	

	public void initData()
	{
		MsgCenter.it.getMyMessageList(impressListCallback , m_nId);
		// A new adapter is made on every call, since onResume and onActivityResult both call this
		// after clearing mDataArrays.
		m_adapter = new MyMessageAdapter(this);
		m_adapter.setData(mDataArrays);
		m_bLoading = true ;
		m_loadText.setText(R.string.isLoading) ;
		m_loadProgress.setVisibility(View.VISIBLE) ;
		m_listView.setAdapter( m_adapter);
		
	}
	public void initView()
	{
		m_listView = (ListView) findViewById(R.id.listview);
		m_emptyView = (HEmptyView) findViewById(R.id.emptyview) ;
		// The list shows this view while it has no items; callbacks later set STATE_EMPTY with
		// either the no-messages or the load-failed icon.
		m_emptyView.setState(HEmptyView.STATE_LOADING) ;
		m_emptyView.setMessage(R.string.nomessage, false);
		m_emptyView.setErrorMessage(getString(R.string.loadfailed));
		m_listView.setEmptyView(m_emptyView);
		
		m_footer = getLayoutInflater().inflate(com.vallalia.dangdi.R.layout.listfooter, null) ;
		m_loadText = (TextView) m_footer.findViewById(com.vallalia.dangdi.R.id.loadText);
		m_loadProgress = (ProgressSpinnerView) m_footer.findViewById(com.vallalia.dangdi.R.id.loadProgress);
		// The footer stays hidden until a reply with stat 0 arrives.
		m_footer.setVisibility(View.GONE) ;
		m_listView.addFooterView(m_footer);
		
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < mDataArrays.size())
				{
					MessageData data = mDataArrays.get(position);
					// Type 0 opens the zixun detail and type 4 the impress detail; any other type
					// opens its clickUrl in a web view, or does nothing when clickUrl is null.
					if (data.type == 0)
						ActivityHelper.goZixunDetailActivityFromMessage(MyMessageActivity.this, data.m_ImpressData);
					else if (data.type == 4)
						ActivityHelper.goImpressDetailActivityFromMessage(MyMessageActivity.this, data.m_ImpressData);
					else if(data.clickUrl != null){
						ActivityHelper.goWebViewActivity(MyMessageActivity.this, data.clickUrl , data.title);
					}
				}
			}
		});
		
		m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No scroll-triggered load happens while the list is empty.
                if (mDataArrays.size() == 0)
                    return;

                boolean isLast;
                try {
                    isLast = view.getPositionForView(m_footer) == view.getLastVisiblePosition();
                } catch (Exception e) {
                    isLast = false;
                }

                if (isLast && m_hasMore && !m_bLoading) {
                    m_loadText.setText(R.string.isLoading);
                    m_loadProgress.setVisibility(View.VISIBLE);
                    MsgCenter.it.getMyMessageList(impressListCallback, m_nId);
                    m_bLoading = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 resets the cursor and list and reloads. onResume, which follows, skips its
		// own reload while this one is running.
		if (resultCode == 1)
		{
			m_nId = 0 ;
			mDataArrays.clear() ;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_mymessage);
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitleBar(getString(R.string.myMessage) , true) ;
		initView();
		
	}
	IUIBack impressListCallback = new IUIBack() {
		
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("order --" , ret.getInfo());
			if (ret.getStat() == 0) 
			{
				try {
					m_footer.setVisibility(View.VISIBLE) ;
					JSONObject obj = new JSONObject(ret.getInfo()  );
					if (obj.getBoolean("ret"))
					{
						if (obj.getInt("errcode") == 200 )
						{
							JSONArray list = obj.getJSONArray("data");
							if (list != null)
							{
								ArrayList<MessageData> moreArray = MessageData.getMessageData(list);
								mDataArrays.addAll(moreArray) ;
								// The no-messages icon appears only if the list is still empty
								// after appending; once any page has loaded, the empty view stays
								// hidden.
								if (mDataArrays.size() < 1)
								{
									m_emptyView.setState(HEmptyView.STATE_EMPTY);
									m_emptyView.setIcon(R.drawable.defaultmsg) ;
								}
								m_adapter.setData(mDataArrays);
								m_adapter.notifyDataSetChanged() ;
								if (obj.optJSONObject("pagination") != null)
								{
									m_hasMore = obj.optJSONObject("pagination").getBoolean("hasNext") ;
								}
								// Example: a page of 20 with hasNext true moves m_nId to the 20th
								// message's id; an empty page or hasNext false ends paging and
								// shows loadfinish.
								if (m_hasMore && moreArray.size() != 0 )
								{
									m_nId = mDataArrays.get(mDataArrays.size()-1).id ;
								}else{
									m_hasMore = false ;
									m_loadText.setText(R.string.loadfinish);
									m_loadProgress.setVisibility(View.GONE) ;
								}
							}
						}else{
							showLoadFailed() ;
						}
					}else{
						showLoadFailed() ;
					}
				} catch (JSONException e) {
					// A parse failure gets the same handling as showLoadFailed, plus a stack
					// trace.
					m_loadText.setText(R.string.loadfailed) ;
					m_loadProgress.setVisibility(View.GONE);
					if (mDataArrays.size() == 0)
					{
						m_emptyView.setState(HEmptyView.STATE_EMPTY);
						m_emptyView.setIcon(R.drawable.loadfailed) ;
					}
					e.printStackTrace();
				}
			}else{
				m_loadText.setText(R.string.loadfailed) ;
				m_loadProgress.setVisibility(View.GONE) ;
				if (mDataArrays.size() == 0)
				{
					m_emptyView.setState(HEmptyView.STATE_EMPTY);
					m_emptyView.setIcon(R.drawable.loadfailed) ;
				}
			}
			// Cleared after every normal return, which also lets the next onResume reload.
			m_bLoading = false ;
		}
	};
	/**
	 * Marks the footer as failed; the empty view takes the failed icon only when no message has
	 * loaded yet, so earlier pages stay visible.
	 */
	private void showLoadFailed()
	{
		m_loadText.setText(R.string.loadfailed) ;
		m_loadProgress.setVisibility(View.GONE) ;
		if (mDataArrays.size() == 0)
		{
			m_emptyView.setState(HEmptyView.STATE_EMPTY);
			m_emptyView.setIcon(R.drawable.loadfailed) ;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen asks MsgCenter to refresh unread state and tells TCAgent of the
		// pause.
		MsgCenter.it.refreshUnread() ;
		TCAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		// Each resume, unless a load is already running, drops the loaded messages and starts
		// again from the first page.
		if (!m_bLoading)
		{
			m_nId = 0 ;
			mDataArrays.clear() ;
			initData() ;
		}
		super.onResume();
		TCAgent.onResume(this);
	}
}
