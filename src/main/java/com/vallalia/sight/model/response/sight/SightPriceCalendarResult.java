/*
 * Response model for a price calendar. The data's calendars list holds one item per entry, and
 * each item has a date and a price kept as strings.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;
import java.util.ArrayList;

public class SightPriceCalendarResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightPriceCalendarResult";
    public SightPriceCalendarResult.SightPriceCalendarData data;

    public static class SightPriceCalendarItem implements JsonParseable {
        private static final long serialVersionUID = 1L;
        /**
         * 日期
         */
        public String date;

        /**
         * 价格
         */
        public String price;
    	/**
    	 * Because TAG is static, fastjson skips it, so it is never read from or written to an
    	 * item's JSON.
    	 */
    	public static final String TAG = "SightPriceCalendarItem";
    }

    public static class SightPriceCalendarData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * This field has no initializer, so it is null until filled.
         */
        public ArrayList<SightPriceCalendarResult.SightPriceCalendarItem> calendars;
    }
}
