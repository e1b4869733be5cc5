package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for a sight's ticket price list; the payload sits in data.
 */
public class SightTicketPriceListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightTicketPriceListResult";
    
    public SightTicketPriceListResult$SightTicketPriceListData data;
}
