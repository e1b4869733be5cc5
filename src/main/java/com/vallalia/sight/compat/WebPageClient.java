/*
 * Mirrors page loading in the WebActivity's controls. When a load starts, back and forward are
 * enabled from the history, progress is shown and stop replaces refresh. A finished load hides
 * progress and swaps stop back to refresh. shouldOverrideUrlLoading decides where each followed
 * link goes.
 */
package com.vallalia.sight.compat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

/**
 * Keeps the navigation buttons of the web page in step with the page state
 * and hands dial and map links to other apps.
 */
class WebPageClient extends WebViewClient {

	private final WebActivity activity;

	public WebPageClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		// History is checked on both start and finish so the buttons stay correct after either
		// event.
		if (activity.webview.canGoBack()) {
			activity.btnBack.setEnabled(true);
		} else {
			activity.btnBack.setEnabled(false);
		}
		if (activity.webview.canGoForward()) {
			activity.btnForward.setEnabled(true);
		} else {
			activity.btnForward.setEnabled(false);
		}
		activity.progressCircle.setVisibility(View.GONE);
		activity.btnStop.setVisibility(View.GONE);
		activity.btnRefresh.setVisibility(View.VISIBLE);
		// Flushes cookies the page set from memory to persistent storage.
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.webview.canGoBack()) {
			activity.btnBack.setEnabled(true);
		} else {
			activity.btnBack.setEnabled(false);
		}
		if (activity.webview.canGoForward()) {
			activity.btnForward.setEnabled(true);
		} else {
			activity.btnForward.setEnabled(false);
		}
		activity.progressCircle.setVisibility(View.VISIBLE);
		activity.btnStop.setVisibility(View.VISIBLE);
		activity.btnRefresh.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A tel: link such as tel:12345 opens the dialer with the number filled in but does not
		// place the call; returning true stops the WebView from loading it.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse(url));
			activity.startActivity(intent);
			return true;
		} else {
			// Links to one particular map host open in an external viewer, and the WebView stays
			// on the current page.
			if (url.contains("ditu.google.com")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				activity.startActivity(intent);
			} else if (url.equals("about:blank")) {

				// Returning false lets WebView load the blank page itself.
				return false;
			} else {
				// Any other link is loaded explicitly in this same view, so navigation stays
				// inside the app.
				view.loadUrl(url);
			}
		}
		return true;
	}
}
