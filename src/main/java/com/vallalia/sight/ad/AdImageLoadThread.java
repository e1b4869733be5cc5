/*
 * Runs on a background thread. It fetches text from the view's request URL, takes an image address
 * from the first line, downloads the bitmap and rescales it if needed, then posts message what 1
 * to the view's handler. Each failure sets loadCount to a code (1 for no response, 2 for a
 * malformed first line, 3 for no bitmap) and calls onAdError directly on this thread.
 */
package com.vallalia.sight.ad;

import android.os.Message;

class AdImageLoadThread extends Thread
{
	final AdViewQunar adView;
	
	AdImageLoadThread(AdViewQunar adView)
	{
		this.adView = adView;
	}
	
	@Override
	public void run()
	{
		try
		{
			String responseText = adView.fetchText(adView.requestUrl);
			
			if (responseText == null)
			{
				adView.loadCount = 1;
				adView.adListener.onAdError(adView.loadCount);
				return;
			}
			
			int headEndIdx = responseText.indexOf("\n");
			
			// A missing newline gives -1, so single-line responses are rejected here too.
			if (headEndIdx < 6)
			{
				adView.loadCount = 2;
				adView.adListener.onAdError(adView.loadCount);
				return;
			}
			
			// the first line carries the image address after "imageURL="
			if (!responseText.startsWith("imageURL="))
			{
				adView.loadCount = 2;
				adView.adListener.onAdError(adView.loadCount);
				return;
			}
			
			// Index 9 skips the nine-character prefix, so the address runs up to the newline.
			adView.errorMessage = responseText.substring(9, headEndIdx);
			
			if (!adView.errorMessage.startsWith("http://"))
			{
				adView.loadCount = 2;
				adView.adListener.onAdError(adView.loadCount);
				return;
			}
			
			// The text starting ten characters past the first newline becomes defaultUrl, which
			// the click listeners open.
			adView.defaultUrl = responseText.substring(headEndIdx + 10);
			
			adView.adBitmap = adView.loadBitmap(adView.errorMessage);
			
			if (adView.adBitmap != null)
			{
				if (adView.adBitmap.getWidth() != adView.width)
					adView.adBitmap = adView.scaleBitmap(adView.adBitmap);
				
				Message handlerMsg = new Message();
				handlerMsg.what = 1;
				adView.handler.sendMessage(handlerMsg);
			}
			else
			{
				adView.loadCount = 3;
				adView.adListener.onAdError(adView.loadCount);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
