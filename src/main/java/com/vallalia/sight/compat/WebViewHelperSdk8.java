/*
 * Supplies SslIgnoreWebViewClient as the view client and keeps the chrome client and geolocation
 * switch of WebViewHelperSdk5.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

@TargetApi(8)
public class WebViewHelperSdk8 extends WebViewHelperSdk5 {
    public WebViewClient getViewClient(WebActivity activity) {
        return new SslIgnoreWebViewClient(this, activity);
    }
}
