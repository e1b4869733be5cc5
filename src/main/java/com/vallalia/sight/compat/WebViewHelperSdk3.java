/*
 * The base set of WebView parts: JsWebChromeClient, a plain WebPageClient, and a geolocation
 * switch that does nothing; later levels override pieces of it.
 */
package com.vallalia.sight.compat;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

public class WebViewHelperSdk3 implements WebViewCompat {
    public WebChromeClient getChromeClient(WebActivity activity) {
        return new JsWebChromeClient(activity);
    }

    public WebViewClient getViewClient(WebActivity activity) {
        return new WebPageClient(activity);
    }

    public void setGeolocationEnabled(WebView webView, boolean enabled) {
    }
}
