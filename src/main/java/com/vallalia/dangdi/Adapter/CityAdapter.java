/*
 * Shows a city list in which each row gives a name, two counts and an image, plus a button that
 * opens the home screen for that city. The first row also shows an invite panel. Its bSelected
 * flag decides whether row 0 reads as the selected city with a back label, and whether row 1 takes
 * the go-home styling. Rows are recycled through CityViewHolder tags. setCityData must be called
 * before the list asks for its count.
 */
package com.vallalia.dangdi.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.util.ImageUtils;
import com.vallalia.dangdi.widget.HImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	/**
	 * Row data for one city. getView reads name, goodNum, personNum, iconurl and bSelected, and
	 * GoCityClick reads id.
	 */
	public static class CitylistItem {
		public int id;
		public String name;
		public String goodNum;
		public String personNum;
		public String iconurl;
		public String initial;
		public String alpha;
		public String quanpin;
		public String jianpin;
		public boolean bSelected = false;
		 
	}

	Activity context;
	/**
	 * Null until setCityData is called. getCount reads it without a null check, so setCityData
	 * must come first.
	 */
	List<CitylistItem> cityDataList;
	private LayoutInflater mInflater;

	public CityAdapter(Activity con) {
		context = con;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return cityDataList.size();
	}

	@Override
	public Object getItem(int pos) {
		return cityDataList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		CityViewHolder holder;
		// A new row is inflated only when no recycled view is supplied. Otherwise its holder is
		// taken back from the view's tag.
		if (convertView == null) {
			holder = new CityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cities, null);
			holder.cityname_tv = (TextView) convertView.findViewById(R.id.cityname);
			holder.good_tv = (TextView) convertView.findViewById(R.id.gooddd);
			holder.person_tv = (TextView) convertView.findViewById(R.id.driverNumm);
			holder.image = (HImageView) convertView.findViewById(R.id.cityimg);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		if (cityDataList != null && cityDataList.size() > 0) {
			CitylistItem dataItem = cityDataList.get(pos);
			if (dataItem != null) {
				holder.cityname_tv.setText(dataItem.name);
				holder.good_tv.setText(dataItem.goodNum);
				holder.person_tv.setText(dataItem.personNum);
				holder.image.loadUrl(dataItem.iconurl);

				// prefer a bundled asset copy of the city image when one exists
				try {
						// The encoded URL serves both as the asset name checked in
						// QunarApp.CityList and as the path under the asset root. When no asset
						// matches, the remote URL loads. This runs after the plain load above, so
						// a matching asset replaces that load.
						if(ImageUtils.HasAssertFile(QunarApp.CityList, URLEncoder.encode(dataItem.iconurl,"UTF-8")))
							holder.image.loadUrl("file:///android_asset/"+ URLEncoder.encode(dataItem.iconurl,"UTF-8"));
						else 
							holder.image.loadUrl(dataItem.iconurl);
					 
				} catch (UnsupportedEncodingException e) {
					// Java always supports UTF-8, so this branch is not expected to run.
					e.printStackTrace();
				}

				// A new listener is set on each bind, replacing the one left from the view's
				// previous position.
				convertView.findViewById(R.id.gocitybtn).setOnClickListener(new GoCityClick(this, pos));
				// Only position 0 shows the invite panel. Every other position hides it, undoing
				// what a recycled first row left behind.
				if (pos == 0) {
					convertView.findViewById(R.id.leftname).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.itemhotrlayout).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.itemhotrlayout).setOnClickListener(new InviteClick(this));
				} else
					convertView.findViewById(R.id.itemhotrlayout).setVisibility(View.GONE);
				
				// Cleared first so that only a selected first row ends up selected.
				convertView.findViewById(R.id.gocitybtn).setSelected(false);
				// There are three styles. Row 0 when selected gets the back label, check dot, hot
				// icon and green name. Row 0 when unselected, or row 1 after a selected row 0,
				// gets the go-home label and arrow. Any other row hides the side name and hot
				// icon. For example, with row 0 selected, row 1 takes the go-home style.
				if (pos == 0 && dataItem.bSelected) {
					convertView.findViewById(R.id.leftname).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.gocitybtn).setSelected(true);
					((TextView)convertView.findViewById(R.id.gocitytv)).setText(R.string.back);
					((ImageView)convertView.findViewById(R.id.gocityimg)).setVisibility(View.VISIBLE);
					((ImageView)convertView.findViewById(R.id.hotIcon)).setVisibility(View.VISIBLE);
					((ImageView)convertView.findViewById(R.id.gocityimg)).setBackgroundResource(R.drawable.dot_check);
					holder.cityname_tv.setTextColor(context.getResources().getColor(R.color.rest_green));
				}else if((pos == 0 && !dataItem.bSelected) || (pos == 1 && cityDataList.get(0).bSelected)){
					convertView.findViewById(R.id.leftname).setVisibility(View.VISIBLE);
					((TextView)convertView.findViewById(R.id.gocitytv)).setText(R.string.gohome);
					((ImageView)convertView.findViewById(R.id.gocityimg)).setVisibility(View.VISIBLE);
					((ImageView)convertView.findViewById(R.id.hotIcon)).setVisibility(View.GONE);
					((ImageView)convertView.findViewById(R.id.gocityimg)).setBackgroundResource(R.drawable.ic_arrow_right);
					holder.cityname_tv.setTextColor(context.getResources().getColor(android.R.color.black));
				} else{
					convertView.findViewById(R.id.leftname).setVisibility(View.GONE);
					((ImageView)convertView.findViewById(R.id.hotIcon)).setVisibility(View.GONE);
					holder.cityname_tv.setTextColor(context.getResources().getColor(android.R.color.black));
				}
		 	}
		}

		return convertView;
	}

	public void setCityData(List<CitylistItem> data) {
		this.cityDataList = data;
	}

}
