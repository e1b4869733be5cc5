package com.vallalia.dangdi;

import android.view.View;

import com.vallalia.dangdi.util.DeviceUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * m_index is read against the activity's m_favList when the click happens. The click logs event
 * "115", then searches for that entry with the same URL template.
 */
class SearchActivity$FavOnClick implements View.OnClickListener {
	final SearchActivity activity;
	private int m_index;

	// 构造函数简单地保存了传入的参数
	public SearchActivity$FavOnClick(SearchActivity activity, int i) {
		this.activity = activity;
		m_index = i;
	}

	@Override
	public void onClick(View v) {
		String url = String.format(this.activity.m_searchUrl,
				DeviceUtil.EnUTF8(this.activity.m_favList.get(m_index)));
		TCAgent.onEvent(this.activity, "115");
		ActivityHelper.goSearchResult(this.activity, url,
				this.activity.m_favList.get(m_index));
	}

}
