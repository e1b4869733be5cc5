package com.vallalia.sight.compat;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.sight.WebActivity;

/**
 * Shows page alerts and confirms as native dialogs and drives the activity's progress circle and
 * title.
 */
class JsWebChromeClient extends WebChromeClient {
    private final WebActivity activity;

    public JsWebChromeClient(WebActivity paramWebActivity) {
        this.activity = paramWebActivity;
    }

    /**
     * Returning true means this dialog owns the JsResult; the page waits until a button resolves
     * it.
     */
    public boolean onJsAlert(WebView paramWebView, String paramString1,
                             String paramString2, JsResult paramJsResult) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                this.activity);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(paramString2);
        localBuilder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this,
                paramJsResult));
        // Not cancelable, so only a button can close it, and every button resolves the JsResult.
        localBuilder.setCancelable(false);
        localBuilder.create();
        localBuilder.show();
        return true;
    }

    public boolean onJsConfirm(WebView paramWebView, String paramString1,
                               String paramString2, JsResult paramJsResult) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                this.activity);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(paramString2);
        localBuilder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this,
                paramJsResult));
        // Cancel sits on the neutral slot; it calls cancel(), so confirm() returns false in the
        // page.
        localBuilder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(
                this, paramJsResult));
        localBuilder.setCancelable(false);
        localBuilder.create();
        localBuilder.show();
        return true;
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        // The circle stays visible until progress reaches 100.
        if (paramInt < 100)
            this.activity.progressCircle.setVisibility(View.VISIBLE);
        else
            this.activity.progressCircle.setVisibility(View.GONE);
        super.onProgressChanged(paramWebView, paramInt);
    }

    public void onReceivedTitle(WebView paramWebView, String paramString) {
        // Pages under one fixed address prefix get a fixed title instead of their own.
        if ((this.activity.url != null) && (this.activity.url.startsWith("http://iwap.mywtv.cn/")))
            this.activity.setTitleText("机场天气");
        else
            this.activity.setTitleText(paramString);
        super.onReceivedTitle(paramWebView, paramString);
    }
}
