/*
 * Lists the itinerary entries of a GoodData. Each row shows a title, time and description, plus a
 * horizontal list of favourites when the entry has one. The adapter is also the scroll listener:
 * each scroll passes the first visible position to PinnedHeaderListView.configureHeaderView, which
 * calls back into configurePinnedHeader. lastItem records the pinned position, and getView hides
 * the bordertips view on that row only.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.GoodData;
import com.vallalia.dangdi.widget.HorizontialListView;
import com.vallalia.dangdi.widget.PinnedHeaderListView;
import com.vallalia.dangdi.widget.PinnedHeaderListView.PinnedHeaderAdapter;

import java.util.List;

/*行程列表适配*/
public class GoodDataAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderAdapter {

	protected FavAdapter m_favAdapter;
	/*行程列表*/
	private List<GoodData.XingChengData> m_gooddataList;
	private Activity context;
	private GoodData m_gooddata;
	/**
	 * Position of the entry last shown in the pinned header; it starts at 0.
	 */
	private int lastItem = 0;

	public GoodDataAdapter(Activity context, GoodData gooddata) {
		this.context = context;
		this.m_gooddata = gooddata;
		this.m_gooddataList = gooddata.m_xingchengList;
	}

	public void setHeaderCount(int xxcount) {
		// Shifts the pinned position by the header count. For example, a lastItem of 5 with
		// xxcount 1 becomes 4.
		lastItem = lastItem - xxcount;
	}

	public void setGoodList(GoodData gooddata) {
		m_gooddata = gooddata;
		m_gooddataList = gooddata.m_xingchengList;
	}

	@Override
	public void configurePinnedHeader(View v, int position) {
		// When the pinned position changes, every row is rebound so that the old pinned row shows
		// its border again and the new one hides it.
		if (lastItem != position) {
			notifyDataSetChanged();
		}
		// A negative position leaves the header text unchanged, but it is still stored in
		// lastItem.
		if (position >= 0) {
			((TextView) v.findViewById(R.id.listView_title_text))
					.setText(m_gooddataList.get(position).title);
			((TextView) v.findViewById(R.id.date_tv))
					.setText(m_gooddataList.get(position).time);
		}
		lastItem = position;
	}

	@Override
	public int getCount() {
		return m_gooddataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Every position reports the pushed-up header state.
		return PINNED_HEADER_PUSHED_UP;
	}

	static class ViewHolder {
		TextView name_tv, data_tv;
		TextView xingcheng_des_tv;
		HorizontialListView favListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cel_home_good_xingcheng, null);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.listView_title_text);
			holder.data_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.xingcheng_des_tv = (TextView) convertView
					.findViewById(R.id.xingcheng_des_tv);
			holder.favListView = (HorizontialListView) convertView
					.findViewById(R.id.favlistview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (m_gooddataList != null && m_gooddataList.size() > 0) {
			GoodData.XingChengData item = m_gooddataList.get(position);
			holder.name_tv.setText(m_gooddataList.get(position).title);
			holder.data_tv.setText(m_gooddataList.get(position).time);
			holder.xingcheng_des_tv.setText(m_gooddataList.get(position).content);
			if (item.m_favList != null) {
				holder.favListView.setVisibility(View.VISIBLE);
				// A new FavAdapter is built for every bound row that has favourites, and
				// m_favAdapter keeps only the latest one. Its list is swapped in after setAdapter
				// through setFavUser, which does not notify.
				m_favAdapter = new FavAdapter(context, m_gooddata);
				holder.favListView.setAdapter(m_favAdapter);
				holder.favListView.setOnItemClickListener(m_favAdapter.onItemClick);
				m_favAdapter.setFavUser(item.m_favList);
			} else {
				holder.favListView.setVisibility(View.GONE);
			}
		}
		//置顶项隐藏下方的边框提示
		if (lastItem == position) {
			convertView.findViewById(R.id.bordertips).setVisibility(
					View.INVISIBLE);
		} else {
			convertView.findViewById(R.id.bordertips).setVisibility(
					View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets the header update; other list types are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
