/*
 * Response model for a sight's image list. The data's imgs list holds SightImage entries, and each
 * entry has a small and a big string.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import java.util.ArrayList;
import com.vallalia.sight.utils.JsonParseable;

public class SightImageListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightImageListResult";

    public SightImageListResult.SightImageListData data;

    public static class SightImageListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        /**
         * This field has no initializer, so it is null until filled, not an empty list.
         */
        public ArrayList<SightImageListResult.SightImage> imgs;
    }

    public static class SightImage implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String small;
        public String big;
    }
}
