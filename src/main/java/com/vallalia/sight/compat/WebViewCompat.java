/*
 * Declares the WebView parts that vary by SDK: a chrome client and a view client bound to a
 * WebActivity, and a geolocation switch.
 */
package com.vallalia.sight.compat;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

interface WebViewCompat
{
  public abstract WebChromeClient getChromeClient(WebActivity activity);

  public abstract WebViewClient getViewClient(WebActivity activity);

  public abstract void setGeolocationEnabled(WebView webView, boolean enabled);
}
