/*
 * WebView that ignores loads once destroyed, and turns URLs with a custom scheme prefix into an
 * Intent that navigates up to an activity instead of loading them.
 */
package com.vallalia.sight.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NavUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class QWebView extends WebView {
	/**
	 * Once true, both loadUrl overloads do nothing and detach skips the superclass step.
	 */
	private boolean isDestroy = false;

	public QWebView(Context context) {
		super(context);
	}

	public QWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void destroy() {
		isDestroy = true;
		super.destroy();
	}

	@Override
	public void loadUrl(String url) {
		if (!isDestroy) {
			// qunaraphone 开头的地址解析为Intent交给Activity处理
			if (url.startsWith("qunaraphone")) {
				try {
					Intent intent = Intent.parseUri(url, 0);
					// Clearing component and selector leaves the target to be resolved from the
					// URI's other fields; setSelector exists from API 15.
					intent.setComponent(null);
					if (Build.VERSION.SDK_INT >= 15) {
						intent.setSelector(null);
					}
					intent.putExtra("noQuitConfirm", false);
					// The cast needs an Activity context; parse or navigation failures are caught
					// and dropped, so the URL is then neither opened nor loaded.
					NavUtils.navigateUpTo((Activity) getContext(), intent);
				} catch (Exception e) {
				}
			} else {
				super.loadUrl(url);
			}
		}
	}

	@Override
	@TargetApi(8)
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (!isDestroy) {
			super.loadUrl(url, additionalHttpHeaders);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!isDestroy) {
			super.onDetachedFromWindow();
		}
	}

}
