package com.vallalia.sight.ad;

import android.text.TextUtils;

import com.vallalia.sight.utils.Enums$IType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Ad slots with a fixed code. url, btnClose and name are mutable state shared by every user of the
 * constant and are filled by setParams.
 */
public enum AdUtils$AdType implements Enums$IType {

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

    private AdUtils$AdType(int i) {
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

    /**
     * Returns "" when no url is set. Only "&" separators are appended, so url must already carry
     * its query part. Each value is UTF-8 URL-encoded. Latitude and longitude are added only when
     * both are non-empty.
     */
    public String addAlignedInfo(String from, String to) {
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
