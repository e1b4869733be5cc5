/*
 * PagerAdapter whose pages are layouts inflated from a list of resource ids, one page per id, with
 * each page keyed by its own view. An optional listener gets each inflated view to fill in before
 * the view joins the container.
 */
package com.vallalia.sight.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LayoutPagerAdapter extends PagerAdapter {
	private List<Integer> layoutIds = new ArrayList<Integer>();
	private OnViewLoadedListener onViewLoadedListener = null;

	public LayoutPagerAdapter() {
		this(null);
	}

	public LayoutPagerAdapter(List<Integer> layoutIds) {
		// A null list is allowed and counts as zero pages.
		this.layoutIds = layoutIds;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return layoutIds == null ? 0 : layoutIds.size();
	}

	public OnViewLoadedListener getOnViewLoadedListener() {
		return onViewLoadedListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// Position must be within the list; the view is inflated fresh on every call.
		final int layoutId = layoutIds.get(position);
		v = View.inflate(container.getContext(), layoutId, null);
		if (v != null && onViewLoadedListener != null) {
			onViewLoadedListener.onViewLoadedListener(this, v, position);
		}
		if (v != null) {
			container.addView(v);
		}
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	public void setLayoutIds(List<Integer> layoutIds) {
		this.layoutIds = layoutIds;

		// Notifies the pager so its page count and pages are refreshed.
		this.notifyDataSetChanged();
	}

	public void setOnViewLoadedListener(OnViewLoadedListener onViewLoadedListener) {
		this.onViewLoadedListener = onViewLoadedListener;
	}

	public interface OnViewLoadedListener {
		public void onViewLoadedListener(LayoutPagerAdapter adapter, View view, int position);
	}

}
