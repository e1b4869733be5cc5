/*
 * Response carrying a versioned list of holidays, each with a date string, a title, an int
 * duration and a main text.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class HolidaysResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public HolidaysResult.HolidayData data;
    
    public HolidaysResult() {
    }

    public static class HolidayData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        public int ver;
        public ArrayList<HolidaysResult.Holiday> holidays;

    }

    public static class Holiday implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public String date;
        public String title;
        public int duration;
        public String main;

        /**
         * Prints all four fields, for example Holiday [date=..., title=..., duration=3, main=...];
         * null fields appear as null.
         */
        @Override
		public String toString() {
			return "Holiday [date=" + date + ", title=" + title + ", duration=" + duration + ", main=" + main + "]";
		}
    }
}
