/*
 * Static factory for list banner ads: createAd pairs an AdHostImpl controller with an AdViewQunar
 * sized to the screen width and starts loading, unless the static enabled flag is off. AdType
 * carries each placement's code plus a URL, a close-button flag and a name that setParams fills in
 * at runtime. addAlignedInfo turns that URL into the request base by appending route and location
 * parameters. Every AdType shares the static latitude and longitude.
 */
package com.vallalia.sight.ad;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.vallalia.sight.utils.ImageUtils;
import android.text.TextUtils;
import com.vallalia.sight.utils.Enums;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AdUtils {
    public static boolean enabled = true;
    public static String longitude;
    public static String latitude;

    public static AdViewController createAd(AdUtils.AdType adType, BaseAdapter adapter, Activity activity,
            String from, String to) {
        AdViewController adAdapter = new AdHostImpl(adapter, activity);
        if (enabled) {
            int width = ImageUtils.getScreenDisplay(activity).getWidth();
            // Keeps the 480x66 banner ratio: a screen 720 px wide gives 720 * 66 / 480 = 99 px.
            int height = width * 66 / 480;

            AdViewQunar adView = new AdViewQunar(activity, adType.addAlignedInfo(from, to), width,
                    height, 0, adType.btnClose, true);
            adAdapter.attachAdView(adView);
            AdStateListener adListener = new AdStateListener(adAdapter);
            adView.setAdListener(adListener);
            adView.loadAd();
        }
        // Returned even when disabled; such a controller has no ad view.
        return adAdapter;
    }

    public static enum AdType implements Enums.IType {

        FLIGHT_HOME(1),
        FLIGHT_SEARCH(2),

        HOTEL_HOME(3),
        HOTEL_SEARCH(4),

        HCP_HOME(5),
        HCP_SEARCH(6),

        HOME_WELCOME(7);

        public String url;
        public boolean btnClose;
        public String name;
        public int local;

        private AdType(int i) {
            local = i;
        }

        public void setParams(String url, boolean btnClose, String name) {
            this.url = url;
            this.btnClose = btnClose;
            this.name = name;
        }

        @Override
        public int getCode() {
            return this.local;
        }

        @Override
        public String getDesc() {
            return this.url;
        }

        public String addAlignedInfo(String from, String to) {
            // Without a URL from setParams the base is empty. Each parameter starts with '&', so
            // the URL must already carry a query string. Latitude and longitude are appended only
            // as a pair.
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            final StringBuilder urlBuilder = new StringBuilder(url);
            try {
                if (from != null) {
                    urlBuilder.append("&from=").append(URLEncoder.encode(from, "UTF-8"));
                }
                if (to != null) {
                    urlBuilder.append("&to=").append(URLEncoder.encode(to, "UTF-8"));
                }
                if (!TextUtils.isEmpty(AdUtils.latitude) && !TextUtils.isEmpty(AdUtils.longitude)) {
                    urlBuilder.append("&lat=").append(URLEncoder.encode(AdUtils.latitude, "UTF-8"))
                            .append("&lng=").append(URLEncoder.encode(AdUtils.longitude, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
            }
            return urlBuilder.toString();
        }
    }
}
