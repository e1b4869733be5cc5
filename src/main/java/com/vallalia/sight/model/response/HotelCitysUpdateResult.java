/*
 * Response carrying a versioned list of city patch entries; each entry holds an action string, a
 * sequence number and name, URL, pinyin, alias and country fields, and can convert itself into a
 * HolidayItem.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.holiday.HolidayItem;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class HotelCitysUpdateResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public HotelCitysUpdateResult.HotelCitysUpdateData data;

    public static class HotelCitysUpdateData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public int ver;
        public ArrayList<HotelCitysUpdateResult.HUCity> patches;
    }

    public static class HUCity implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String action;
        public int seq;
        public String cityName;
        public String cityUrl;
        public String py;
        public String py_short;
        public String alias_short;
        public String alias_py;
        public String alias_py_short;
        public String city_en;
        public String countryzh;//国内:中国

        @Override
		public String toString() {
			return "HUCity [action=" + action + ", seq=" + seq + ", cityName="
					+ cityName + ", cityUrl=" + cityUrl + ", py=" + py
					+ ", py_short=" + py_short + ", alias_short=" + alias_short
					+ ", alias_py=" + alias_py + ", alias_py_short="
					+ alias_py_short + ", city_en=" + city_en + ", countryzh="
					+ countryzh + "]";
		}

		/**
		 * Copies fields across by position rather than by meaning: seq to duration, cityName to
		 * date, cityUrl to version, py to region, city_en to remark, py_short to title, and the
		 * three alias fields to subtitle, main and extra.
		 */
		public HolidayItem transformData() {
            HolidayItem item = new HolidayItem();
            item.duration = seq;
            item.date = cityName;
            item.version = cityUrl;
            item.region = py;
            item.remark = city_en;
            item.title = py_short;

            // Calling equals on the literal means a null countryzh yields false instead of
            // throwing; only an exact match sets selected.
            item.selected = "中国".equals(countryzh);

            item.subtitle = alias_short;
            item.main = alias_py;
            item.extra = alias_py_short;
            return item;
        }
    }
}
