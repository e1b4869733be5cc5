/*
 * Swaps in WebChromeClientImpl as the chrome client and applies geolocation through WebSettings;
 * the view client is inherited unchanged from WebViewHelperSdk3.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.sight.WebActivity;

@TargetApi(5)
public class WebViewHelperSdk5 extends WebViewHelperSdk3 {
    public WebChromeClient getChromeClient(WebActivity activity) {
        return new WebChromeClientImpl(activity);
    }

    public void setGeolocationEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setGeolocationEnabled(enabled);
    }
}
