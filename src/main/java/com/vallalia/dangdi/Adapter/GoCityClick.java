/*
 * Opens the home screen for the city at the captured position, passing its id and false, then
 * closes the hosting activity.
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.ActivityHelper;

class GoCityClick implements View.OnClickListener {
	private int m_index;
	final CityAdapter adapter;
	GoCityClick(CityAdapter cityAdapter, int pos){
		adapter = cityAdapter;
		m_index = pos;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.goHomeActivity(adapter.context, adapter.cityDataList.get(m_index).id,false);
		adapter.context.finish();
	}
	
}
