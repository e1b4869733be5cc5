/*
 * Exposes notify to page JavaScript as android_app, handing each URL it receives to
 * QWebView.notifyUrl.
 */
package com.vallalia.dangdi.widget;

import android.webkit.JavascriptInterface;

import com.vallalia.sight.utils.QLog;

public class JSInterface {

    final QWebView webView;

    public JSInterface(QWebView wv) {
        webView = wv;
    }

    @JavascriptInterface
    public void notify(String url) {
        QLog.d("notify --", url);
        webView.notifyUrl(url);
    }
}
