/*
 * Maps ad events onto its controller: errors are ignored, a load shows the ad and a close hides
 * it. Visibility is set before refresh() so the refresh sees the new value.
 */
package com.vallalia.sight.ad;

final class AdStateListener implements AdEventListener
{
	final AdViewController controller;
	
	AdStateListener(AdViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onAdError(int message)
	{
	}

	@Override
	public void onAdLoaded()
	{
		controller.setAdVisible(true);
		controller.refresh();
	}

	@Override
	public void onAdClosed()
	{
		controller.setAdVisible(false);
		controller.refresh();
	}
}
