/*
 * Callbacks an ad view reports: load error with code, close, successful load.
 */
package com.vallalia.sight.ad;

public interface AdEventListener {
    public void onAdError(int errorCode);

    public void onAdClosed();

    public void onAdLoaded();
}
