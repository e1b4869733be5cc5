/*
 * Hosts a WebView on a page loaded from the "url" extra, or restored from saved state when the
 * screen is recreated. onCreate turns on JavaScript, DOM storage, zoom and geolocation, hands page
 * events to the clients from WebViewHelper, and starts with back and forward disabled and stop
 * hidden. The four buttons share debounced click handling that ends in onClick, and the back key
 * steps back through page history before leaving. The lifecycle methods start and stop cookie
 * syncing with resume and pause, save the page history, and destroy the WebView on exit.
 */
package com.vallalia.sight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallalia.sight.compat.WebViewHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.inject.From;

/**
 * Shows the web page given in the extra "url", with back, forward, refresh and stop buttons
 * below it. The page's title becomes the screen's title; the web clients keep the buttons and
 * the progress circle in step with the page.
 */
public class WebActivity extends BaseActivity {

    @From(R.id.web_view)
    public WebView webview;
    @From(R.id.web_btn_back)
    public View btnBack;
    @From(R.id.web_btn_forward)
    public View btnForward;
    @From(R.id.web_btn_refresh)
    public View btnRefresh;
    @From(R.id.web_btn_stop)
    public View btnStop;
    @From(R.id.web_progress)
    public View progressCircle;

    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page clients sync cookies through it.
        CookieSyncManager.createInstance(this);
        setContentView(R.layout.activity_sight_web);
        // A missing or empty url leaves the view blank, since only a non-empty one is loaded
        // below.
        url = myBundle.getString("url");
        setTitleBar("", true);

        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebViewHelper.setBuiltInZoomControls(webview);
        WebViewHelper.setGeolocationEnabled(webview, true);
        webview.setWebChromeClient(WebViewHelper.getChromeClient(this));
        webview.setWebViewClient(WebViewHelper.getViewClient(this));

        btnBack.setOnClickListener(new DebouncedClickListener(this));
        btnForward.setOnClickListener(new DebouncedClickListener(this));
        btnRefresh.setOnClickListener(new DebouncedClickListener(this));
        btnStop.setOnClickListener(new DebouncedClickListener(this));
        btnBack.setEnabled(false);
        btnForward.setEnabled(false);
        btnStop.setVisibility(View.GONE);

        // After recreation the saved history is restored instead of loading url again, so the page
        // that was open stays open.
        if (savedInstanceState != null) {
            webview.restoreState(savedInstanceState);
        } else if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    public void setTitleText(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnBack) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
        } else if (v == btnForward) {
            if (webview.canGoForward()) {
                webview.goForward();
            }
        } else if (v == btnRefresh) {
            webview.reload();
        } else if (v == btnStop) {
            // Stopping swaps stop for refresh and hides the progress circle at once rather than
            // waiting on page callbacks.
            webview.stopLoading();
            progressCircle.setVisibility(View.GONE);
            btnStop.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookies are synced only while the screen is in the foreground.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the back and forward list and the current page for restoreState in onCreate.
        webview.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the activity goes away and must not be used
        // afterwards.
        webview.stopLoading();
        webview.destroy();
        super.onDestroy();
    }
}
