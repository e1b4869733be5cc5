/*
 * A page client that cancels the load on any SSL certificate error instead of proceeding;
 * everything else is inherited from WebPageClient.
 */
package com.vallalia.sight.compat;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vallalia.sight.WebActivity;

class SslIgnoreWebViewClient extends WebPageClient
{
  final WebViewHelperSdk8 helper;

  SslIgnoreWebViewClient(WebViewHelperSdk8 helper, WebActivity activity)
  {
    super(activity);
    this.helper = helper;
  }

  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }
}
