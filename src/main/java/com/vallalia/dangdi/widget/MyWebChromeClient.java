/*
 * Chrome client for a QWebView that copies page titles into the view's titleView and opens an
 * image picker when a page requests a file. It writes into the web view's own fields:
 * mUploadMessage keeps the pending callback, and the picker is started from the web view's
 * activity under WebViewActivity.FILECHOOSER_RESULTCODE.
 */
package com.vallalia.dangdi.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.WebViewActivity;

public class MyWebChromeClient extends WebChromeClient {
    final QWebView webView;

    public MyWebChromeClient(QWebView wv) {
        webView = wv;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        // When failed is set, err_notice replaces the page title, so a failed load never shows the
        // error page's own title.
        if (webView.titleView != null) {
            webView.titleView.setText(title);
            if (webView.failed)
                webView.titleView.setText(R.string.err_notice);
        }

        super.onReceivedTitle(view, title);

    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        webView.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        webView.activity.startActivityForResult(Intent.createChooser(i, "选着图片"), WebViewActivity.FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        webView.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        webView.activity.startActivityForResult(Intent.createChooser(i, "选择文件"), WebViewActivity.FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // capture and acceptType are dropped, so this form behaves like the one-argument chooser.
        openFileChooser(uploadMsg);
    }
}
