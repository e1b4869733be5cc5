/*
 * Shows one product's comments page by page under a score filter. reload resets paging, rebuilds
 * the adapter and calls load, which requests the next page with a CommentCallback carrying the
 * current m_seq; that callback appends rows, advances m_pageNum and sets m_hasMore, and scrolling
 * to the footer calls load again while more pages remain and none is in flight. The score tabs in
 * the list header and a sent reply both start over through reload, and the HEmptyView covers the
 * list until a first page arrives, showing the error if it fails.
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

import com.vallalia.dangdi.Adapter.CommentAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.CommentData;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments on one product (extra "productId"), from rate/list, filtered by score (0 all, 3
 * good, 1 medium, -3 bad) and paged by pageNum. Tapping a comment opens EditCommentActivity to
 * reply to it; a sent reply (result 1) reloads the list.
 */
public class CommentActivity extends BaseFlipActivity implements View.OnClickListener {

	private ListView m_listView;
	HEmptyView m_emptyView;
	View m_header;
	View m_footer;
	TextView m_loadText;
	ProgressSpinnerView m_loadProgress;

	CommentAdapter m_adapter;
	/**
	 * Shared with the adapter; reload clears it in place and each reply appends its page to it.
	 */
	List<CommentData> mDataArrays = new ArrayList<CommentData>();

	String m_productId;
	/** The score filter in force. */
	int m_score = 0;
	/** Raised by every reload; replies to an earlier load are dropped. */
	int m_seq = 0;
	/** The last page loaded; 0 before the first reply. */
	int m_pageNum = 0;
	/**
	 * Set by load and cleared by the reply to the current load; the scroll listener checks it so
	 * the same page is not requested twice.
	 */
	boolean m_bLoading = false;
	boolean m_hasMore = true;

	/** Starts again from the first page of the current filter. */
	void reload() {
		// Bumping the sequence makes any reply still out for the old filter or page return without
		// effect.
		m_seq++;
		m_pageNum = 0;
		m_hasMore = true;
		mDataArrays.clear();
		// A new adapter each time, as the score is passed to its constructor.
		m_adapter = new CommentAdapter(this, mDataArrays, m_score);
		m_listView.setAdapter(m_adapter);
		m_emptyView.setVisibility(View.VISIBLE);
		m_emptyView.setState(HEmptyView.STATE_LOADING);
		load();
	}

	void load() {
		m_bLoading = true;
		m_loadText.setText(R.string.app_loading);
		m_loadProgress.setVisibility(View.VISIBLE);
		// Page 1 goes without pageNum, as getCommentList does for 0.
		MsgCenter.it.getCommentList(m_productId, m_score, new CommentCallback(m_seq),
				m_pageNum == 0 ? 0 : m_pageNum + 1);
	}

	private void initView() {
		m_listView = (ListView) findViewById(R.id.listview);
		m_emptyView = (HEmptyView) findViewById(R.id.empty);
		m_emptyView.setState(HEmptyView.STATE_LOADING);
		m_emptyView.setMessage(R.string.comment_load_fail, false);
		m_emptyView.setErrorMessage(getString(R.string.login_network_fail));
		m_emptyView.setRefreshAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});

		// The score tabs are the list header; not clickable as an item.
		m_header = getLayoutInflater().inflate(R.layout.comment_header, null);
		m_header.findViewById(R.id.alltext).setOnClickListener(this);
		m_header.findViewById(R.id.goodtext).setOnClickListener(this);
		m_header.findViewById(R.id.normaltext).setOnClickListener(this);
		m_header.findViewById(R.id.badtext).setOnClickListener(this);
		// Matches the initial m_score of 0.
		m_header.findViewById(R.id.alltext).setSelected(true);
		m_listView.addHeaderView(m_header, null, false);

		m_footer = getLayoutInflater().inflate(R.layout.loading, null);
		m_loadText = (TextView) m_footer.findViewById(R.id.loading);
		m_loadProgress = (ProgressSpinnerView) m_footer.findViewById(R.id.loadingProgress);
		m_listView.addFooterView(m_footer, null, false);

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// List positions include the header; after subtracting it, the footer's index
				// equals the list size and fails the bound check.
				int index = position - m_listView.getHeaderViewsCount();
				if (index >= 0 && index < mDataArrays.size()) {
					CommentData data = mDataArrays.get(index);
					Intent intent = new Intent(CommentActivity.this, EditCommentActivity.class);
					intent.putExtra("bReply", true);
					intent.putExtra("id", data.id);
					intent.putExtra("tips", getString(R.string.comment_reply_to, data.nick));
					startActivityForResult(intent, 1);
				}
			}
		});

		m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With no rows there is nothing to page past; the first page comes from reload.
				if (mDataArrays.size() == 0) {
					return;
				}
				// 滑动到最下面时候再去取数据
				boolean loadmore = view.getLastVisiblePosition() >= view.getCount() - 1;
				if (loadmore && m_hasMore && !m_bLoading) {
					load();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int score;
		switch (v.getId()) {
		case R.id.goodtext:
			score = 3;
			break;
		case R.id.normaltext:
			score = 1;
			break;
		case R.id.badtext:
			score = -3;
			break;
		case R.id.alltext:
			score = 0;
			break;
		default:
			return;
		}
		// The tab highlight follows every tap, but only a different score reloads.
		m_header.findViewById(R.id.alltext).setSelected(score == 0);
		m_header.findViewById(R.id.goodtext).setSelected(score == 3);
		m_header.findViewById(R.id.normaltext).setSelected(score == 1);
		m_header.findViewById(R.id.badtext).setSelected(score == -3);
		if (score != m_score) {
			m_score = score;
			reload();
		}
	}

	/** Remembers the load it belongs to, so a late reply cannot mix two filters. */
	class CommentCallback implements IUIBack {
		final int seq;

		CommentCallback(int seq) {
			this.seq = seq;
		}

		@Override
		public void callback(ChannelRet ret) {
			QLog.d("comment --", String.valueOf(ret.getInfo()));
			// Stale or late replies are dropped before touching any state, so they also leave
			// m_bLoading to the current load.
			if (seq != m_seq || isFinishing()) {
				return;
			}
			m_bLoading = false;
			try {
				// A transport failure and a server error both become a JSONException so one catch
				// handles them.
				if (ret.getStat() != 0) {
					throw new JSONException("stat " + ret.getStat());
				}
				JSONObject json = new JSONObject(ret.getInfo());
				if (!json.getBoolean("ret") || json.getInt("errcode") != 200) {
					throw new JSONException(json.optString("errmsg"));
				}
				JSONArray jsonArray = json.optJSONArray("data");
				List<CommentData> tempList = jsonArray == null ? new ArrayList<CommentData>()
						: CommentData.getCommentData(jsonArray);
				mDataArrays.addAll(tempList);
				m_adapter.notifyDataSetChanged();
				// Counts only pages received; after a failure the same page is asked for again on
				// the next scroll, since m_hasMore is left as it was.
				m_pageNum++;
				JSONObject pagination = json.optJSONObject("pagination");
				m_hasMore = pagination != null && pagination.optBoolean("hasNext");
				// An empty page ends paging even if hasNext said true, so that flag alone cannot
				// cause endless requests.
				if (!m_hasMore || tempList.size() == 0) {
					m_hasMore = false;
					m_loadText.setText(R.string.app_loading_done);
					m_loadProgress.setVisibility(View.GONE);
				}
				// No comments for this score: said in the footer, so the score tabs stay usable.
				if (mDataArrays.size() == 0) {
					m_loadText.setText(R.string.comment_empty);
				}
				m_emptyView.setState(HEmptyView.STATE_NONE);
				m_emptyView.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
				m_loadText.setText(R.string.login_network_fail);
				m_loadProgress.setVisibility(View.GONE);
				// Rows already shown stay and the footer carries the error; with none, the empty
				// view shows the error and its refresh action.
				if (mDataArrays.size() == 0) {
					m_emptyView.setState(HEmptyView.STATE_EMPTY);
					m_emptyView.setIcon(R.drawable.ic_empty_error);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setTitleBar(getString(R.string.comment_title), true);
		m_productId = getIntent().getStringExtra("productId");
		initView();
		// Runs after initView, which creates every view that reload and load use.
		reload();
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
}
