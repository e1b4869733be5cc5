/*
 * FrameLayout that stores a query and an AdSplashListener, and sets its background drawable's
 * alpha, 0 to 255, on request.
 */
package com.vallalia.sight.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class AdSplash extends FrameLayout {

    private String query;
    private AdSplashListener adListener;

    public void setAdListener(AdSplashListener l) {
        adListener = l;
    }

    public void setAlphaAd(int alphaAd) {
        getBackground().setAlpha(alphaAd);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    protected AdSplash(Context context) {
        super(context);
    }
}
