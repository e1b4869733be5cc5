package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One calendar day; the date and price are both kept as unparsed strings.
 */
public class SightPriceCalendarResult$SightPriceCalendarItem implements JsonParseable {
    private static final long serialVersionUID = 1L;
    /**
     * 日期
     */
    public String date;

    /**
     * 价格
     */
    public String price;
	public static final String TAG = "SightPriceCalendarItem";
}
