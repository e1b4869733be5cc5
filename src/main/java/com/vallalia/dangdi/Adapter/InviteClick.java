/*
 * Opens a fixed invite page in the app's web view screen. The title comes from the
 * invite_address_tips string, and a true flag is passed.
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;

class InviteClick implements View.OnClickListener{
	final CityAdapter adapter;
	InviteClick(CityAdapter cityAdapter){
		adapter = cityAdapter;
	}

	@Override
	public void onClick(View view) {
		ActivityHelper.goWebViewActivity2(adapter.context,
				"http://client.travelguide.example/other/invite-supplier",
				adapter.context.getString(R.string.invite_address_tips), true);
	}
	
}
