/*
 * Shows a list of FavGoodData entries as image-only cells that belong to one GoodData. Clicking a
 * cell that has a url opens the image gallery with the GoodData's image list and name. The gallery
 * starts at the index that FindImageIndex returns for that url. addItem and preAddItem refresh the
 * view themselves. setFavUser only swaps the list reference.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.GoodData;
import com.vallalia.dangdi.widget.HImageView;

import java.util.ArrayList;
import java.util.List;

/*收藏列表*/

public class FavAdapter extends BaseAdapter {

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FavGoodData temp = (FavGoodData) getItem(position);
			// Entries without a url do nothing on click.
			if (temp.url != null) {
				//如果有url，则打开浏览
				ActivityHelper.goImageGallery(m_context,m_gooddata.m_imageList,m_gooddata.name,m_gooddata.FindImageIndex(temp.url));
			}
		}
	};
	
	/*LayoutInflater*/
	LayoutInflater _inflater;
	Activity m_context;
	GoodData m_gooddata;
	private List<FavGoodData> m_favList;

	public FavAdapter(Activity context, GoodData data) {
		_inflater = LayoutInflater.from(context);
		m_context = context;
		m_gooddata = data;
		m_favList = new ArrayList<FavGoodData>();
	}

	public void addItem(FavGoodData item) {
		m_favList.add(item);
		notifyDataSetChanged();
	}

	public void preAddItem(FavGoodData item) {
		// Inserting at index 0 shifts every existing entry down one position.
		m_favList.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list both report 0 rows.
		return (m_favList != null && m_favList.size() > 0) ? m_favList.size()
				: 0;
	}

	@Override
	public Object getItem(int arg0) {
		return m_favList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		FavGoodData fav = m_favList.get(arg0);
		// Cells are reused. When imgUrl is null, loadUrl is skipped, so a reused cell keeps
		// whatever image it showed before.
		if (arg1 == null) {
			arg1 = _inflater.inflate(R.layout.fav_user_imageview, null);
		}
		HImageView favImg = (HImageView) arg1.findViewById(R.id.favImg);
		if (fav.imgUrl != null) {
			favImg.loadUrl(fav.imgUrl);
		}
		return arg1;
	}

	public void setFavUser(List<FavGoodData> users) {
		m_favList = users;
	}

	/*收藏数据类*/
	public static class FavGoodData {
		/*网络url*/
		public String url;
		/*图片url*/
		public String imgUrl;
		/*图片描述*/
		public String des;
	}
}
