/*
 * Shows one impression or consultation entry as a list header, with its replies paged in below it,
 * and switches layouts, request calls and the reply key on m_bImpress. onCreate reads the entry,
 * the came-from-message flag and the mode from the intent extras. initView then builds the list
 * with its header and footer, and initData fills the header and asks MsgCenter for the first page.
 * impressDetailListCallback appends each page to mDataArrays, refreshes the parent entry and
 * header, and keeps the last reply id in m_nId as the paging cursor. The scroll listener requests
 * the next page when the footer row is the last visible one, unless m_bLoading or m_hasMore stops
 * it.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.CityAdapter.CitylistItem;
import com.vallalia.dangdi.Adapter.ImpressDetailAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ChatUser;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.widget.HImageView;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpressDetailActivity extends Activity {

	private String m_title;
	private View m_header;
	private String m_originDes;
	private String m_originSubType;
	private List<CitylistItem> m_cityList = new ArrayList<CitylistItem>();

	/**
	 * Set true when a page request is sent and cleared at the end of the callback, so the scroll
	 * listener never starts a second request while one is pending.
	 */
	boolean m_bLoading = false;

	List<ImpressData> mDataArrays = new ArrayList<ImpressData>();
	ProgressSpinnerView m_loadProgress;
	TextView m_loadText;
	View m_footer;

	boolean m_hasMore = true;
	boolean m_bFromMessage = false;

	private ListView m_listView;
	ImpressDetailAdapter m_adapter;
	boolean m_bImpress;

	ImpressData m_data;

	/**
	 * Paging cursor passed with each request: 0 asks for the first page, and the callback then
	 * sets it to the id of the last reply held in mDataArrays.
	 */
	long m_nId;

	String m_productName;

	/**
	 * Only stat 0 with ret true and errcode 200 counts as success; every other outcome, and a
	 * JSONException, shows load_fail and hides the spinner.
	 */
	IUIBack impressDetailListCallback = new IUIBack() {

		@Override
		public void callback(ChannelRet ret) {
			QLog.d("order --", ret.getInfo());
			if (ret.getStat() == 0) {
				try {
					JSONObject json = new JSONObject(ret.getInfo());
					if (json.getBoolean("ret")) {
						if (json.getInt("errcode") == 200) {
							JSONObject jsonObj = json.getJSONObject("data");

							// The parent entry is rebuilt from "data" on every page, so the header
							// shows the latest reply count; if parsing gives null the previous
							// entry and header stay.
							m_data = ImpressData.makeImpressData(jsonObj);
							if (m_data != null) {
								m_adapter.setParentData(m_data);
								setHeaderData();
							}
							JSONArray jsonArr;
							if (m_bImpress)
								jsonArr = jsonObj.optJSONArray("impressReply");
							else
								jsonArr = jsonObj.optJSONArray("supplierMsgReply");
							if (jsonArr != null) {

								ArrayList<ImpressData> maxData = ImpressData.getImpressData(jsonArr);
								mDataArrays.addAll(maxData);
								m_adapter.setData(mDataArrays);
								m_adapter.notifyDataSetChanged();
								// Without a pagination object m_hasMore keeps its previous value.
								if (json.optJSONObject("pagination") != null) {
									m_hasMore = json.getJSONObject("pagination").getBoolean("hasNext");
								}
								// An empty page ends paging even when hasNext is true: hasNext
								// true with 0 items sets m_hasMore false and shows load_complete.
								if (m_hasMore && maxData.size() != 0) {
									m_nId = mDataArrays.get(mDataArrays.size() - 1).id;
								} else {
									m_hasMore = false;
									m_loadText.setText(R.string.load_complete);
									m_loadProgress.setVisibility(View.GONE);
								}
							} else {
								m_hasMore = false;
								m_loadText.setText(R.string.load_complete);
								m_loadProgress.setVisibility(View.GONE);
							}

						} else {
							m_loadText.setText(R.string.load_fail);
							m_loadProgress.setVisibility(View.GONE);
						}
					} else {
						m_loadText.setText(R.string.load_fail);
						m_loadProgress.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					m_loadText.setText(R.string.load_fail);
					m_loadProgress.setVisibility(View.GONE);
					e.printStackTrace();
				}

			} else {
				m_loadText.setText(R.string.load_fail);
				m_loadProgress.setVisibility(View.GONE);
			}
			// Cleared after every handled outcome so a later scroll can request again.
			m_bLoading = false;
		}
	};

	/**
	 * Looks up param_name in an "a=1&b=2" string and returns the first match: "b" gives "2", a
	 * bare "b" or "b=" gives null, and an absent name gives null.
	 */
	private String parseValue(String param_name, String param_string) {
		String itemArr[] = param_string.split("&");
		for (int i = 0; i < itemArr.length; i++) {
			String idvArr[] = itemArr[i].split("=");
			if (param_name.equals(idvArr[0])) {
				if (idvArr.length > 1)
					return idvArr[1];
				else
					return null;
			}
		}
		return null;
	}

	/**
	 * With no m_data it sends nothing and only sets the current adapter, which is still null on
	 * the first call.
	 */
	public void initData() {

		{
			if (m_data != null) {
				setHeaderData();

				if (m_bImpress) {
					MsgCenter.it.getImpressDetailList(m_data.id, impressDetailListCallback, m_nId, m_bFromMessage);
				} else {
					MsgCenter.it.getZixunDetailList(m_data.id, impressDetailListCallback, m_nId, m_bFromMessage);
				}
				m_bLoading = true;
				m_loadText.setText(R.string.loading);
				m_loadProgress.setVisibility(View.VISIBLE);

				// Each call builds a new adapter over the same mDataArrays list, so the clear in
				// onActivityResult and later appends are seen by it.
				m_adapter = new ImpressDetailAdapter(this, mDataArrays, m_bImpress, m_data);

			}
			m_listView.setAdapter(m_adapter);

		}
	}

	public void initView() {
		// Impress mode opens the editor in mode 1 quoting "nickname : msg"; consultation mode
		// passes the whole entry and the product name.
		findViewById(R.id.main_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (m_bImpress)
					ActivityHelper.goEditImpressActivity(ImpressDetailActivity.this, true, 1, m_data.id, null, m_data.nickname + " : "
							+ m_data.msg);
				else
					ActivityHelper.goEditImpressActivity(ImpressDetailActivity.this, false, 1, m_data.id, m_data, m_productName);
			}
		});
		m_listView = (ListView) findViewById(R.id.main_list);
		m_footer = getLayoutInflater().inflate(R.layout.load_content, null);
		m_loadText = (TextView) m_footer.findViewById(R.id.load_text);
		m_loadProgress = (ProgressSpinnerView) m_footer.findViewById(R.id.list_foot_progress);
		// Header and footer are added here, before initData calls setAdapter, which older ListView
		// versions require.
		m_listView.addFooterView(m_footer);

		if (m_bImpress)
			m_header = getLayoutInflater().inflate(R.layout.list_item_impress, null);
		else
			m_header = getLayoutInflater().inflate(R.layout.list_item_zixun, null);
		m_listView.addHeaderView(m_header);

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!m_bImpress)
					return;
				// Position 0 is the header, so reply i sits at position i+1. With 3 replies,
				// positions 1 to 3 open replies 0 to 2, and position 4, the footer, is ignored.
				if (position > 0 && position < mDataArrays.size() + 1) {
					ActivityHelper.goEditImpressActivity(ImpressDetailActivity.this, m_bImpress, 2, m_data.id, mDataArrays.get(position - 1),
							mDataArrays.get(position - 1).nickname + " : " + mDataArrays.get(position - 1).msg);

				}

			}

		});

		m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// No replies loaded yet means there is no cursor to page from.
				if (mDataArrays.size() == 0)
					return;
				boolean footer = false;
				try {
					// getPositionForView can throw for a detached view; footer then stays false
					// and no page is requested.
					footer = view.getPositionForView(m_footer) == view.getLastVisiblePosition();
				} catch (Exception e) {
				}
				if (footer) {
					if (m_hasMore) {
						if (!m_bLoading) {
							m_loadText.setText(R.string.loading);
							m_loadProgress.setVisibility(View.VISIBLE);

							// 请求某id后num条
							if (m_bImpress)
								MsgCenter.it.getImpressDetailList(m_data.id, impressDetailListCallback, m_nId, m_bFromMessage);
							else
								MsgCenter.it.getZixunDetailList(m_data.id, impressDetailListCallback, m_nId, m_bFromMessage);
							m_bLoading = true;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 resets the cursor and the list and reloads from the first page; other
		// results leave the list as it is.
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
		setContentView(R.layout.main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle bundle = getIntent().getExtras();
		// Without a "data" extra m_data stays null and initData requests nothing.
		if (bundle != null && getIntent().hasExtra("data")) {
			m_data = bundle.getParcelable("data");
			m_productName = m_data.productName;
		}

		if (bundle != null && getIntent().hasExtra("bFromMessage")) {// 判断是否从消息页跳过来
			m_bFromMessage = bundle.getBoolean("bFromMessage");
		}

		// Without a "bImpress" extra the mode stays false and m_title stays null.
		if (bundle != null && getIntent().hasExtra("bImpress")) {
			m_bImpress = bundle.getBoolean("bImpress", false);
			if (m_bImpress) {
				TCAgent.onEvent(this, "164");
				m_title = getString(R.string.impress);
			} else {
				TCAgent.onEvent(this, "137");
				m_title = getString(R.string.consult_detail);
			}
		}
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
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * Needs m_data non-null. Gender 1 or 2 picks an icon and any other value hides both; bQuestion
	 * and bDate change visibility only for 0 or 1, and other values leave the views as they were.
	 */
	void setHeaderData() {
		if (m_bImpress) {
			if (m_data.gender == 1) {
				m_header.findViewById(R.id.gender_boy).setVisibility(View.VISIBLE);
				m_header.findViewById(R.id.gender_girl).setVisibility(View.GONE);
			} else if (m_data.gender == 2) {
				m_header.findViewById(R.id.gender_boy).setVisibility(View.GONE);
				m_header.findViewById(R.id.gender_girl).setVisibility(View.VISIBLE);
			} else {
				m_header.findViewById(R.id.gender_boy).setVisibility(View.GONE);
				m_header.findViewById(R.id.gender_girl).setVisibility(View.GONE);
			}

			if (m_data.bQuestion == 1) {
				m_header.findViewById(R.id.expert).setVisibility(View.VISIBLE);
			} else if (m_data.bQuestion == 0) {
				m_header.findViewById(R.id.expert).setVisibility(View.GONE);
			}
			if (m_data.bDate == 1) {
				m_header.findViewById(R.id.voice).setVisibility(View.VISIBLE);
			} else if (m_data.bDate == 0) {
				m_header.findViewById(R.id.voice).setVisibility(View.GONE);
			}

			((TextView) m_header.findViewById(R.id.time)).setText(m_data.createTime + " " + "来自" + m_data.city);
		} else {
			// The reply button shows only when the entry belongs to the signed-in uid, and either
			// cookie state 1 goes with userType 1 or cookie state -2 with userType 2.
			if (Account.user.getUid() == m_data.uid && ((Account.getCookieState() == 1 && m_data.userType == 1) || Account.getCookieState() == -2 && m_data.userType == 2))
				findViewById(R.id.main_right).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.main_right).setVisibility(View.GONE);
			((TextView) findViewById(R.id.main_right)).setText(R.string.hui_zixun);

			((TextView) m_header.findViewById(R.id.time)).setText(m_data.createTime);
		}
		((TextView) findViewById(R.id.main_title)).setText(m_title);
		((TextView) m_header.findViewById(R.id.nickname)).setText(m_data.nickname);
		((TextView) m_header.findViewById(R.id.msg)).setText(m_data.msg);

		((HImageView) m_header.findViewById(R.id.foot)).loadUrl(m_data.imageurl);
		if (m_bImpress)
			m_header.findViewById(R.id.foot).setOnClickListener(new OtherOnclick(this));

		// Counts above 99 show as "99+".
		if (m_data.replyCount <= 99)
			((TextView) m_header.findViewById(R.id.reply_count)).setText(String.valueOf(m_data.replyCount));
		else
			((TextView) m_header.findViewById(R.id.reply_count)).setText("99+");
	}

	/**
	 * Avatar click in impress mode: for another user with uid > 0 it opens a chat, for the user's
	 * own uid it opens the user manager, and for uid <= 0 it does nothing.
	 */
	class OtherOnclick implements View.OnClickListener {
		final ImpressDetailActivity activity;

		public OtherOnclick(ImpressDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			if (activity.m_data.uid > 0 && activity.m_bImpress && Integer.valueOf(activity.m_data.uid) != Account.user.getUid()) {
				ChatUser user = new ChatUser();
				user.setUid(activity.m_data.uid);
				user.setName(activity.m_data.nickname);

				// Entries with a supplier get origin subtype 1, described by the product id or,
				// when that is 0, by the literal "yinxiang"; all others get subtype 2.
				if (activity.m_data.supplierId > 0) {
					user.setOriginSubType(1);
					if (activity.m_data.productId != 0)
						user.setOriginDesc(String.valueOf(activity.m_data.productId));
					else
						user.setOriginDesc("yinxiang");
				} else
					user.setOriginSubType(2);
				MsgSaver.it.saveUserInfo(user);
				QuickLoginActivity.goLoginFrom = "impress-head";
				// The origin is passed as "subtype&&desc", e.g. "1&&yinxiang" for a supplier entry
				// with no product.
				ActivityHelper.jump(ChatActivity.class, activity.m_data.nickname, (user.getOriginSubType() + "&&" + user.getOriginDesc()), user.getUid());
				// The chat jump is issued before the login check.
				Account.checkLogMustLog(activity);
			} else if (activity.m_data.uid > 0 && activity.m_data.uid == Account.user.getUid()) {
				ActivityHelper.goUserManager(activity);
			}
		}

	}

}
