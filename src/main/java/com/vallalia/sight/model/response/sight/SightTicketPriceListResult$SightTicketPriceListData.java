package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload of the price list response.
 */
public class SightTicketPriceListResult$SightTicketPriceListData implements BaseResult$BaseData {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * totalCount is its own field and is not computed from priceList here.
     */
    public int totalCount;
    public ArrayList<SightTicketPriceListResult$SightPriceItem> priceList;
}
