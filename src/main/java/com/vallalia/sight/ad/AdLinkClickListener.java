/*
 * On click, opens the view's defaultUrl only while bannerMode is true; otherwise the click does
 * nothing.
 */
package com.vallalia.sight.ad;

import android.view.View;

class AdLinkClickListener implements View.OnClickListener
{
	final AdViewQunar adView;
	
	AdLinkClickListener(AdViewQunar adView)
	{
		this.adView = adView;
	}

	@Override
	public void onClick(View v)
	{
		if (adView.bannerMode)
			adView.openUrl(adView.defaultUrl);
	}
}
