/*
 * A click listener whose only action is to call close() on the ad view it was built with.
 */
package com.vallalia.sight.ad;

import android.view.View;

class AdRefreshClickListener implements View.OnClickListener
{
	final AdViewQunar adView;
	
	AdRefreshClickListener(AdViewQunar adView)
	{
		this.adView = adView;
	}
	
	@Override
	public void onClick(View v)
	{
		adView.close();
	}
}
