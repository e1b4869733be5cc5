/*
 * Treats a key-down of the D-pad centre or Enter as an ad click, which opens defaultUrl in banner
 * mode.
 */
package com.vallalia.sight.ad;

import android.view.KeyEvent;
import android.view.View;

class AdKeyClickListener implements View.OnKeyListener
{
	final AdViewQunar adView;
	
	AdKeyClickListener(AdViewQunar adView)
	{
		this.adView = adView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (adView.bannerMode)
					adView.openUrl(adView.defaultUrl);

				// Both keys are consumed even outside banner mode; other keys and key-ups return
				// false.
				return true;
			}
		}

		return false;
	}
}
