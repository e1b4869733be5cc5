/*
 * Replaces the WebView's JavaScript alert and confirm popups with app dialogs, shows or hides the
 * activity's progress circle while pages load, and sets the activity title from each page. The
 * dialogs cannot be cancelled, so back presses and outside taps do not close them. Pressing a
 * button is the only way out, and each button's listener settles the JsResult.
 */
package com.vallalia.sight.compat;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.sight.WebActivity;

class JsWebChromeClient extends WebChromeClient {
    private final WebActivity activity;

    public JsWebChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    public boolean onJsAlert(WebView view, String url,
                             String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this,
                result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView that the dialog is handled here.
        return true;
    }

    public boolean onJsConfirm(WebView view, String url,
                               String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this,
                result));
        builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(
                this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // Any value below 100 keeps the circle visible; it is hidden only at 100, when loading has
        // finished.
        if (newProgress < 100)
            this.activity.progressCircle.setVisibility(View.VISIBLE);
        else
            this.activity.progressCircle.setVisibility(View.GONE);
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        // Pages under one fixed host prefix get a fixed title instead of their own; the null check
        // sends a missing URL down the normal path.
        if ((this.activity.url != null) && (this.activity.url.startsWith("http://iwap.mywtv.cn/")))
            this.activity.setTitleText("机场天气");
        else
            this.activity.setTitleText(title);
        super.onReceivedTitle(view, title);
    }
}
