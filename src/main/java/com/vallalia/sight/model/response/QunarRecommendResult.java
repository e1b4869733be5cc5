/*
 * Response carrying a list of recommended apps, each with a name, a description, an image URL, a
 * link URL and an int tswitch.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class QunarRecommendResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public QunarRecommendResult.QunarRecommendData data;

    public static class QunarRecommendData implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public ArrayList<QunarRecommendResult.QunarRecommendData.AppInfo> appInfo;

        /**
         * Unlike its enclosing types, AppInfo does not implement JsonParseable.
         */
        public static class AppInfo {
            public String appName;
            public String appDesc;
            public String imgUrl;
            public String url;
            public int tswitch;
        }
    }
}
