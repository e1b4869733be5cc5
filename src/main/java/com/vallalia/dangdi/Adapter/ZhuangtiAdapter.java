/*
 * Supplies a ViewPager with banner pages, one per IndexSubject, each showing the subject's image
 * and opening a screen chosen by the subject's type when tapped. All page views are inflated once
 * in the three-argument constructor and kept in mListViews. instantiateItem and destroyItem only
 * add and remove those same views, and isViewFromObject matches them by identity.
 */
package com.vallalia.dangdi.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.IndexSubject;
import com.vallalia.dangdi.widget.HImageView;

import java.util.ArrayList;
import java.util.List;

public class ZhuangtiAdapter extends PagerAdapter {
	int mCityid;
	private LayoutInflater mInflater;
	public List<View> mListViews = new ArrayList<View>();
	private List<IndexSubject> banners = new ArrayList<IndexSubject>();

	/**
	 * Leaves mListViews empty, so a pager built with this constructor alone shows no pages.
	 */
	public ZhuangtiAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	Context context;

	public ZhuangtiAdapter(Context context, List<IndexSubject> list, int cityid) {
		this(context);
		banners = list;
		mCityid = cityid;
		// A null list inflates no pages, leaving the pager empty.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				View layout = mInflater.inflate(R.layout.index_hotel_parent_item, null);
				final IndexSubject d = banners.get(i);
				((HImageView) layout.findViewById(R.id.index_hotel_parent_item_img)).loadUrl(d.imgUrl);
				layout.findViewById(R.id.index_hotel_parent_item_img).setOnClickListener(new BannerOnclick(d));
				mListViews.add(layout);
			}
		}
	}

	public class BannerOnclick implements View.OnClickListener {
		IndexSubject mData;
		public BannerOnclick(IndexSubject mData) {
			this.mData = mData;
		}

		public void onClick(View v) {
			// The type is compared in lower case, so CitySubject and citysubject both match.
			// citysubject and topsubject open a topic screen at a detail address built from the
			// subject id, and topsubject also adds mCityid. websubject opens its webGoUrl only
			// when that is non-null, and any other type does nothing.
			if(mData.type.toLowerCase().equals("citysubject")){
				ActivityHelper.goTopicAcitivty(context, mData.getName(), "http://client.example/prod/subdetail?id=" + mData.getId());
			}else if(mData.type.toLowerCase().equals("websubject")&&mData.webGoUrl!=null){
				ActivityHelper.goWebViewActivity(context, mData.webGoUrl,mData.getName());
			}else if(mData.type.toLowerCase().equals("topsubject")){
				ActivityHelper.goTopicAcitivty(context, mData.getName(), "http://client.example/prod/topsubdetail?id=" + mData.getId()+"&cityId=" +mCityid);
			}
		}
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	public Object getItem(int position) {

		return banners.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, which matches the empty restoreState.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
