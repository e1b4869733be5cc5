/*
 * Declares what an ad host provides: attaching the ad view, setting and querying its visibility,
 * and refreshing.
 */
package com.vallalia.sight.ad;

public interface AdViewController
{
	void refresh();
	
	void attachAdView(AdViewQunar view);
	
	void setAdVisible(boolean isVisible);
	
	boolean isAdVisible();
	
	AdViewQunar getAdView();
}
