package com.vallalia.sight.ad;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.vallalia.sight.utils.ImageUtils;

public final class AdUtils {
    public static boolean enabled = true;
    public static String longitude;
    public static String latitude;

    /**
     * Always returns a controller. When ads are disabled, no view is attached, so getAdView()
     * returns null.
     */
    public static AdViewController createAd(AdUtils$AdType adType, BaseAdapter adapter, Activity activity,
            String from, String to) {
        AdViewController adAdapter = new AdHostImpl(adapter, activity);
        if (enabled) {
            int width = ImageUtils.getScreenDisplay(activity).getWidth();
            // Height keeps a 480:66 ratio to screen width. For example, 720 px wide gives 720 * 66
            // / 480 = 99 px.
            int height = width * 66 / 480;

            // Interval 0 means the view loads once, with no refresh timer.
            AdViewQunar adView = new AdViewQunar(activity, adType.addAlignedInfo(from, to), width,
                    height, 0, adType.btnClose, true);
            adAdapter.attachAdView(adView);
            AdStateListener adListener = new AdStateListener(adAdapter);
            adView.setAdListener(adListener);
            adView.loadAd();
        }
        return adAdapter;
    }
}
