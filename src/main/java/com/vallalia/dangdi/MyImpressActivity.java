/*
 * Shows the user's sent and received impressions as two paged lists on one screen, and a pair of
 * buttons picks which list is visible. Each list keeps its own cursor id, has-more flag, loading
 * flag and footer. initData asks MsgCenter for the first page of both lists, and scrolling to a
 * footer asks for the next page using that list's cursor. The matching IUIBack callback parses the
 * JSON reply, appends the page, moves the cursor to the last item's id and updates the footer
 * text. A result code of 1 from a child activity resets both lists and reloads them.
 */
package com.vallalia.dangdi;

import com.vallalia.sight.utils.BaseFlipActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyImpressActivity extends BaseFlipActivity implements View.OnClickListener {

	private ListView m_sendlistView ;
	private ListView m_recievelistView ;
	View m_sendfooter ;
	View m_recievefooter ;
	ImpressAdapter m_sendAdapter ;
	ImpressAdapter m_recieveAdapter ;
	/**
	 * Set while a page request is out and cleared at the end of its callback, so a scroll never
	 * sends a second request for the same list while one is pending.
	 */
	boolean 	m_bsendLoading = false ;
	boolean 	m_brecieveLoading = false ;
	List<ImpressData> mSendDataArrays = new ArrayList<ImpressData>() ;
	List<ImpressData> mRecieveDataArrays = new ArrayList<ImpressData>() ;
	/**
	 * Both start true so the first scroll to the footer may ask for more; a callback sets them
	 * false once hasNext is false or a page comes back empty.
	 */
	boolean		m_sendhasMore = true ;
	boolean 	m_recievehasMore = true ;
	TextView 	m_sendloadText ;
	TextView	m_recieveloadText ;
	ProgressSpinnerView m_sendloadProgress ;
	ProgressSpinnerView m_recieveloadProgress ;
	private Button m_sendBtn ;
	private Button m_recieveBtn ;
	
	/**
	 * Cursors sent with each request: 0 before any page, then the id of the last loaded item, e.g.
	 * 57 after a page ending with item 57.
	 */
	long m_nSendId ;
	long m_nRecieveId ;
	
	
	/**
	 * Puts the drawable on the button's left side; its bounds are set from its minimum size first
	 * because setCompoundDrawables only draws a drawable within bounds it has been given.
	 */
	private void setBtnBackground(Button btn , int resid)
	{
		Drawable drawable = getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn.setCompoundDrawables(drawable, null, null, null);
	}
	/**
	 * Also picks which list is visible, so callers pair it with the opposite call on the send
	 * button; the two calls then agree on the visible list.
	 */
	private void setRecieveBtnSelected(boolean  flag)
	{
		if ( flag )
		{
			setBtnBackground(m_recieveBtn , R.drawable.recieve_select ) ;
			m_recieveBtn.setSelected(true);
			m_sendlistView.setVisibility(View.GONE) ;
			m_recievelistView.setVisibility(View.VISIBLE) ;
		}else{
			setBtnBackground(m_recieveBtn , R.drawable.recieve_normal) ;
			m_recieveBtn.setSelected(false);
			m_sendlistView.setVisibility(View.VISIBLE) ;
			m_recievelistView.setVisibility(View.GONE) ;
		}
	}
	private void setSendBtnSelected(boolean  flag)
	{
		if ( flag )
		{
			setBtnBackground(m_sendBtn , R.drawable.send_select );
			m_sendBtn.setSelected(true);
			m_sendlistView.setVisibility(View.VISIBLE) ;
			m_recievelistView.setVisibility(View.GONE) ;
		}else {
			setBtnBackground(m_sendBtn , R.drawable.send_normal)  ;
			m_sendBtn.setSelected(false);
			m_sendlistView.setVisibility(View.GONE) ;
			m_recievelistView.setVisibility(View.VISIBLE) ;
		}
	}
	/**
	 * Picks the tab, then starts the first request for each list with its current cursor and
	 * attaches a new adapter over that list's data.
	 */
	public void initData()
	{
		Bundle b = getIntent().getExtras();
		// the received list is shown unless the jump parameters ask otherwise
		boolean show = true ;
		// A notification extra always selects the received list; otherwise the first jump
		// parameter, read as a Boolean, chooses the tab when the jump targets this class.
		if (b != null && b.containsKey("notification"))
		{
			show = true;
		}else if (ActivityHelper.jumpPara.size()>0 && ActivityHelper.cls ==MyImpressActivity.class)
		{
			show = (Boolean) ActivityHelper.jumpPara.get(0) ;
		}
		if (show)
		{
			setRecieveBtnSelected(true);
			setSendBtnSelected(false) ;
		}else {
			setRecieveBtnSelected(false);
			setSendBtnSelected(true) ;
		}
		
		MsgCenter.it.getMySendImpressList(impressSendListCallback , m_nSendId);
		m_sendAdapter = new ImpressAdapter(this ,mSendDataArrays , true ,2);
		// Each footer shows the loading text and spinner until its callback replaces them.
		m_bsendLoading = true ;
		m_sendloadText.setText(R.string.isLoading) ;
		m_sendloadProgress.setVisibility(View.VISIBLE) ;
		m_sendlistView.setAdapter( m_sendAdapter);
		
		MsgCenter.it.getMyRecieveImpressList(impressRecieveListCallback , m_nRecieveId)  ;
		m_recieveAdapter = new ImpressAdapter(this ,mRecieveDataArrays , false ,2);
		m_brecieveLoading = true ;
		m_recieveloadText.setText(R.string.isLoading) ;
		m_recieveloadProgress.setVisibility(View.VISIBLE) ;
		m_recievelistView.setAdapter(m_recieveAdapter) ;
		
	}
	public void initView()
	{
		m_sendlistView = (ListView) findViewById(R.id.sendlist);
		m_recievelistView = (ListView) findViewById(R.id.recievelist) ;
		// Each list gets its own inflated footer with a text and a spinner, and the scroll
		// listener uses it to detect the end of the list.
		m_sendfooter = getLayoutInflater().inflate(com.vallalia.dangdi.R.layout.listfooter, null) ;
		m_sendloadText = (TextView) m_sendfooter.findViewById(com.vallalia.dangdi.R.id.loadText);
		m_sendloadProgress = (ProgressSpinnerView) m_sendfooter.findViewById(com.vallalia.dangdi.R.id.loadProgress);
		m_recievefooter = getLayoutInflater().inflate(com.vallalia.dangdi.R.layout.listfooter, null) ;
		m_recieveloadText = (TextView) m_recievefooter.findViewById(com.vallalia.dangdi.R.id.loadText);
		m_recieveloadProgress = (ProgressSpinnerView) m_recievefooter.findViewById(com.vallalia.dangdi.R.id.loadProgress);
		
		m_sendlistView.addFooterView(m_sendfooter);
		m_recievelistView.addFooterView(m_recievefooter) ;
		
		m_sendBtn = (Button) findViewById(R.id.send) ;
		m_sendBtn.setOnClickListener(this);
		m_recieveBtn = (Button) findViewById(R.id.recieve) ;
		m_recieveBtn.setOnClickListener(this);
		
		m_sendlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the data size belong to the footer and are ignored.
				if (position < mSendDataArrays.size())
				{
					ActivityHelper.goImpressDetailActivity(MyImpressActivity.this, mSendDataArrays.get(position));
				}
			}
		});
		
		m_sendlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no items loaded, a scroll never requests more, so a failed first page is
                // not retried from here.
                if (mSendDataArrays.size() == 0)
                    return;

                boolean isLast;
                try {
                    // The footer counts as reached when its position is the last visible one; off
                    // screen it yields AdapterView.INVALID_POSITION (-1), which never matches, and
                    // any exception counts as not reached.
                    isLast = view.getPositionForView(m_sendfooter) == view.getLastVisiblePosition();
                } catch (Exception e) {
                    isLast = false;
                }

                // Together these checks allow one request at a time per list and stop once the
                // server reports no more pages.
                if (isLast && m_sendhasMore && !m_bsendLoading ) {
                    m_sendloadText.setText(R.string.isLoading);
                    m_sendloadProgress.setVisibility(View.VISIBLE);
                    MsgCenter.it.getMySendImpressList(impressSendListCallback,
                            m_nSendId);
                    m_bsendLoading = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
		
		m_recievelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < mRecieveDataArrays.size())
				{
					// The detail screen gets a new ImpressData carrying only the received entry's
					// pid as its id, so it is keyed by that pid, not by the entry's own id.
					ImpressData data = new ImpressData() ;
					data.id = mRecieveDataArrays.get(position).pid ;  
					ActivityHelper.goImpressDetailActivity(MyImpressActivity.this, data);
				}
			}
		});
		
		m_recievelistView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                 if (mRecieveDataArrays.size() == 0)
                     return;

                boolean isLast;
                try {
                    isLast = view.getPositionForView(m_recievefooter) == view.getLastVisiblePosition();
                } catch (Exception e) {
                    isLast = false;
                }

                if (isLast && m_recievehasMore && !m_brecieveLoading) {
                    m_recieveloadText.setText(R.string.isLoading);
                    m_recieveloadProgress.setVisibility(View.VISIBLE);
                    MsgCenter.it.getMyRecieveImpressList(impressRecieveListCallback, m_nRecieveId);
                    m_brecieveLoading = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 resets both cursors to 0 and both has-more flags to true and empties both
		// lists; initData then reapplies the tab choice and fetches both first pages.
		if (resultCode == 1)
		{
			m_nSendId = 0 ;
			mSendDataArrays.clear() ;
			m_sendhasMore = true ;
			m_nRecieveId = 0 ;
			mRecieveDataArrays.clear() ;
			m_recievehasMore = true ;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send :
			{
				// A click on the already selected button does nothing; otherwise the two setters
				// swap the visible list.
				if (!m_sendBtn.isSelected())
				{
					setSendBtnSelected(true);
					setRecieveBtnSelected(false) ;
				}
			}
			break ;
		case R.id.recieve :
		{
			if (!m_recieveBtn.isSelected())
			{
				setSendBtnSelected(false);
				setRecieveBtnSelected(true) ;
			}
		}
		break ;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_myimpress);
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitleBar(getString(R.string.myImpress) , true) ;
		// initView must run before initData, because initData writes to the list and footer views
		// that initView finds.
		initView();
		initData();
	}
	/**
	 * Appends a page only when stat is 0, "ret" is true and errcode is 200. Any other answer
	 * shows the load-failed text.
	 */
	IUIBack impressSendListCallback = new IUIBack() {
		
		@Override
		public void callback(ChannelRet ret) {
			// Trace: a reply with 10 items and hasNext true appends them and sets m_nSendId to the
			// 10th item's id; hasNext false, or a reply with no items, ends paging and shows
			// noImpress if the list is still empty, or loadfinish otherwise.
			if (ret.getStat() == 0) {
				try {
					JSONObject obj = new JSONObject(ret.getInfo());
					if (obj.getBoolean("ret")) {
						if (obj.getInt("errcode") == 200) {
							// getJSONArray throws when "data" is absent, so such a reply ends in
							// the load-failed catch below.
							JSONArray list = obj.getJSONArray("data");
							if (list != null) {
								ArrayList<ImpressData> moreArray = ImpressData
										.getImpressData(list);
								mSendDataArrays.addAll(moreArray);
								m_sendAdapter.setData(mSendDataArrays);
								m_sendAdapter.notifyDataSetChanged();
								
								// Without a pagination object, the flag keeps its previous value.
								if (obj.optJSONObject("pagination") != null) {
									m_sendhasMore = obj.optJSONObject("pagination").getBoolean("hasNext");
								}
								
								if (m_sendhasMore && moreArray.size() != 0) {
									m_nSendId = mSendDataArrays
											.get(mSendDataArrays.size() - 1).id;
								} else {
									m_sendhasMore = false;
									m_sendloadProgress.setVisibility(View.GONE);
									if (mSendDataArrays.size() == 0)
										m_sendloadText.setText(R.string.noImpress);
									else
										m_sendloadText.setText(R.string.loadfinish);
								}
								
							}
						} else {
							m_sendloadText.setText(R.string.loadfailed);
							m_sendloadProgress.setVisibility(View.GONE);
						}
					} else {
						m_sendloadText.setText(R.string.loadfailed);
						m_sendloadProgress.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					m_sendloadText.setText(R.string.loadfailed);
					m_sendloadProgress.setVisibility(View.GONE);
					e.printStackTrace();
				}
				
			}
			else {
				m_sendloadText.setText(R.string.loadfailed);
				m_sendloadProgress.setVisibility(View.GONE);
			}
			// Cleared after every path that returns normally, so the next scroll may request
			// again.
			m_bsendLoading = false ;
		}
	};
	
	/**
	 * Follows the same flow as the send callback and uses norecieveImpress as the empty-list text.
	 */
	IUIBack impressRecieveListCallback = new IUIBack() {
		
		@Override
		public void callback(ChannelRet ret) {
			if (ret.getStat() == 0) {
				try {
					JSONObject obj = new JSONObject(ret.getInfo());
					if (obj.getBoolean("ret")) {
						if (obj.getInt("errcode") == 200) {
							// optJSONArray returns null when "data" is absent, so such a reply
							// changes neither the list nor the footer text and only clears the
							// loading flag.
							JSONArray list = obj.optJSONArray("data");
							if (list != null) {
								ArrayList<ImpressData> moreArray = ImpressData
										.getImpressData(list);
								mRecieveDataArrays.addAll(moreArray);
								m_recieveAdapter.setData(mRecieveDataArrays);
								m_recieveAdapter.notifyDataSetChanged();
								if (obj.optJSONObject("pagination") != null) {
									m_recievehasMore = obj.optJSONObject("pagination")
											.getBoolean("hasNext");
								}
								
								if (m_recievehasMore && moreArray.size() != 0) {
									m_nRecieveId = mRecieveDataArrays
											.get(mRecieveDataArrays.size() - 1).id;
								} else {
									m_recievehasMore = false;
									m_recieveloadProgress.setVisibility(View.GONE);
									if (mRecieveDataArrays.size() == 0)
										m_recieveloadText.setText(R.string.norecieveImpress);
									else
										m_recieveloadText.setText(R.string.loadfinish);
								}
							}
						} else {
							m_recieveloadText.setText(R.string.loadfailed);
							m_recieveloadProgress.setVisibility(View.GONE);
						}
					} else {
						m_recieveloadText.setText(R.string.loadfailed);
						m_recieveloadProgress.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					m_recieveloadText.setText(R.string.loadfailed);
					m_recieveloadProgress.setVisibility(View.GONE);
					e.printStackTrace();
				}
				
			}
			else {
				m_recieveloadText.setText(R.string.loadfailed);
				m_recieveloadProgress.setVisibility(View.GONE);
			}
			m_brecieveLoading = false  ;
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen asks MsgCenter to refresh unread state; TCAgent is told of each pause
		// and resume.
		MsgCenter.it.refreshUnread() ;
		TCAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		TCAgent.onResume(this);
	}
}
