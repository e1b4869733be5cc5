package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

/**
 * One price group: a type with its description, its lowest price and discount text, and the
 * tickets under it.
 */
public class SightTicketPriceListResult$SightPriceItem implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    
    public String typeName;
    public String desc;
    /**
     * Prices are kept as strings exactly as parsed, not as numbers.
     */
    public String lowelPrice;
    public String discount;
    public ArrayList<SightTicketPriceListResult$SightTicket> tickets;
}
