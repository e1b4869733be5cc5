/*
 * Reacts to message what 1 by animating the ad view's skip button, installing the downloaded ad
 * bitmap as its background, and reporting the load to the view's listener. The view's state
 * counter persists across messages and picks one of four animations each time.
 */
package com.vallalia.sight.ad;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class AdAnimationHandler extends Handler
{
	final AdViewQunar adView;
	
	AdAnimationHandler(AdViewQunar adView)
	{
		this.adView = adView;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Without a bitmap the button is left untouched and the listener is not told.
			if (adView.adBitmap == null)
				return;

			// A state outside 1 to 4 starts no animation, but the increment below still moves it
			// on: 4 becomes 5 and wraps to 1, and 0 becomes 1.
			switch (adView.state)
			{
			case 1:
				adView.skipButton.startAnimation(adView.fadeAnimation);
				break;
			case 2:
				adView.skipButton.startAnimation(adView.scaleAnimation);
				break;
			case 3:
				adView.skipButton.startAnimation(adView.slideAnimation);
				break;
			case 4:
				adView.skipButton.startAnimation(adView.rotateAnimation);
				break;
			}

			// cycle through the four animations
			if (++adView.state > 4)
				adView.state = 1;

			BitmapDrawable bd = new BitmapDrawable(adView.getResources(), adView.adBitmap);
			
			adView.skipButton.setBackgroundDrawable(bd);
			// The alpha is applied to the drawable just installed, so this line must follow
			// setBackgroundDrawable.
			adView.skipButton.getBackground().setAlpha(adView.adAlpha);
			adView.adListener.onAdLoaded();
			break;
		}
	}
}
