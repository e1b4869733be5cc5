package com.vallalia.sight.compat;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

/**
 * Clients come from an implementation chosen once by SDK level: 8 or later, 5 to 7, or below 5.
 */
public class WebViewHelper {
    static WebViewCompat IMPL;

    public static WebChromeClient getChromeClient(WebActivity paramWebActivity) {
        return IMPL.getChromeClient(paramWebActivity);
    }

    public static WebViewClient getViewClient(WebActivity paramWebActivity) {
        return IMPL.getViewClient(paramWebActivity);
    }

    public static void setBuiltInZoomControls(WebView paramWebView) {
        // Zoom controls are on only for SDK 11 through 15 inclusive; every other level turns them
        // off.
        if (CompatUtil.getSDKVersion() >= 11 && CompatUtil.getSDKVersion() <= 15)
            paramWebView.getSettings().setBuiltInZoomControls(true);
        else
            paramWebView.getSettings().setBuiltInZoomControls(false);
    }

    /**
     * Below SDK 5 this does nothing, because WebViewHelperSdk3 leaves it empty.
     */
    public static void setGeolocationEnabled(WebView paramWebView,
                                             boolean paramBoolean) {
        IMPL.setGeolocationEnabled(paramWebView, paramBoolean);
    }

    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 8)
            IMPL = new WebViewHelperSdk8();
        else
            if (i >= 5)
                IMPL = new WebViewHelperSdk5();
            else
                IMPL = new WebViewHelperSdk3();
    }
}
