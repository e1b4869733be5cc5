/*
 * Hands out WebView clients and the geolocation setting from an implementation picked once by SDK
 * level, and sets zoom controls directly by version range.
 */
package com.vallalia.sight.compat;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.sight.WebActivity;

public class WebViewHelper {
    static WebViewCompat IMPL;

    public static WebChromeClient getChromeClient(WebActivity activity) {
        return IMPL.getChromeClient(activity);
    }

    public static WebViewClient getViewClient(WebActivity activity) {
        return IMPL.getViewClient(activity);
    }

    public static void setBuiltInZoomControls(WebView webView) {
        // Built-in zoom controls are on only for SDK 11 through 15; SDK 10 or 16, for example,
        // turns them off.
        if (CompatUtil.getSDKVersion() >= 11 && CompatUtil.getSDKVersion() <= 15)
            webView.getSettings().setBuiltInZoomControls(true);
        else
            webView.getSettings().setBuiltInZoomControls(false);
    }

    public static void setGeolocationEnabled(WebView webView,
                                             boolean enabled) {
        IMPL.setGeolocationEnabled(webView, enabled);
    }

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK 8 and up gets WebViewHelperSdk8, 5 to 7 get WebViewHelperSdk5, and lower levels get
        // WebViewHelperSdk3; each class extends the one before it.
        if (sdkInt >= 8)
            IMPL = new WebViewHelperSdk8();
        else
            if (sdkInt >= 5)
                IMPL = new WebViewHelperSdk5();
            else
                IMPL = new WebViewHelperSdk3();
    }
}
