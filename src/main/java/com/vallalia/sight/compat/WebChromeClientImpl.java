/*
 * Routes a WebView's browser-side events to the owning WebActivity. Dialogs are built with the
 * activity as their context, and progress and title changes update its progress indicator and
 * title. Every dialog is non-cancelable, so it can only close through a button that resolves the
 * pending JsResult or geolocation callback.
 */
package com.vallalia.sight.compat;

import com.vallalia.sight.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.sight.WebActivity;

/**
 * Shows JavaScript dialogs natively, asks the user before granting geolocation and updates the
 * progress indicator and title of the web page.
 */
class WebChromeClientImpl extends WebChromeClient {

	/**
	 * Supplies the dialog context and the progressCircle, url and title setter that the callbacks
	 * update.
	 */
	WebActivity activity;

	public WebChromeClientImpl(WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("提示");
		b.setMessage(origin + " 请求获取您的位置信息");
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Grants location access to this origin; the final false means the choice is not
				// remembered, so the next request prompts again.
				callback.invoke(origin, true, false);
			}
		});
		b.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Denies access, again without remembering the choice.
				callback.invoke(origin, false, false);
			}
		});
		b.setCancelable(false);
		b.create();
		b.show();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("提示");
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok, new JsAlertListener(this,result));
		b.setCancelable(false);
		b.create();
		b.show();
		// Returning true tells WebView the app is showing the dialog itself, so WebView does not
		// show its own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("提示");
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok, new JsConfirmListener(this,result));
		// Cancel resolves the result as false and OK resolves it as true.
		b.setNeutralButton(android.R.string.cancel, new DialogCancelListener(this,result));
		b.setCancelable(false);
		b.create();
		b.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100; a value of 45 shows the indicator, and only 100 hides it.
		if (newProgress < 100) {
			activity.progressCircle.setVisibility(View.VISIBLE);
		} else {
			activity.progressCircle.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Pages under one fixed address prefix get a fixed title instead of their own; a null url
		// falls back to the page title.
		if (activity.url != null
				&& activity.url.startsWith("http://iwap.mywtv.cn/")) {
			activity.setTitleText("机场天气");
		} else {
			activity.setTitleText(title);
		}
		super.onReceivedTitle(view, title);
	}

	
}
