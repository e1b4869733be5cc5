package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload of SightPriceCalendarResult, one item per date.
 */
public class SightPriceCalendarResult$SightPriceCalendarData implements BaseResult$BaseData {
    private static final long serialVersionUID = 1L;
    public ArrayList<SightPriceCalendarResult$SightPriceCalendarItem> calendars;
}
