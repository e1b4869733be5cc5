/*
 * Receives messages posted through WebViewActivity's handler and hides the activity's home button
 * when the message code is 0 or 1. Other codes change nothing.
 */
package com.vallalia.dangdi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewHandler extends Handler {
	final WebViewActivity activity;
	
	WebViewHandler(WebViewActivity webViewActivity){
		activity = webViewActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			activity.m_btnHome.setVisibility(View.GONE);
		}		
		else if(msg.what == 1){
			activity.m_btnHome.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
	
}
