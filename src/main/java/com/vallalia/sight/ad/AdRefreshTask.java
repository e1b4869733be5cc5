/*
 * While the view's pooling flag is set, each timer run starts a new AdImageLoadThread, because a
 * Thread cannot be restarted.
 */
package com.vallalia.sight.ad;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask
{
	final AdViewQunar adView;
	
	AdRefreshTask(AdViewQunar adView)
	{
		this.adView = adView;
	}
	
	@Override
	public void run()
	{
		if (adView.pooling)
			new AdImageLoadThread(adView).start();
	}
}
