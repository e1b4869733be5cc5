/*
 * Shows FountInCity entries as rows of a name and a count. setFoundList must be called before the
 * list is shown, because getCount reads the list without a null check.
 */
package com.vallalia.dangdi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.FountInCity;

import java.util.List;

public class GotoOtherCityAdapter extends BaseAdapter {
	private Context context;
	private List<FountInCity> foundList;

	public void setFoundList(List<FountInCity> foundList) {
		this.foundList = foundList;
	}

	public GotoOtherCityAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return foundList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the FountInCity entry.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_count, null);
			viewHolder.cityname = (TextView) convertView
					.findViewById(R.id.cityname);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FountInCity found = null;
		if (foundList != null && foundList.size() > 0) {
			found = foundList.get(position);
			viewHolder.cityname.setText(found.getName());
			// The count is turned into a String first. If it is an int, passing it directly would
			// select setText(int), which looks up a string resource id.
			viewHolder.count.setText(found.getCount() + "");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView cityname;
		TextView count;
	}

}
