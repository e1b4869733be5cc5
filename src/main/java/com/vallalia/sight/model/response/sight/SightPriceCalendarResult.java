package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for the price calendar; the payload sits in data.
 */
public class SightPriceCalendarResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightPriceCalendarResult";
    public SightPriceCalendarResult$SightPriceCalendarData data;
}
