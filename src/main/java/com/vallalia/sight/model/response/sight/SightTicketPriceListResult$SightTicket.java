package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

/**
 * A single ticket offer; both prices and the ids are strings, only ticketType is numeric.
 */
public class SightTicketPriceListResult$SightTicket implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    
    public String qunarPrice;
    public String marketPrice;
    public String pid;
    public String extra;
    public String classfiy;
    public int ticketType;
    public String priceId;
    public String supplierName;
    public boolean showTopLine;
    /**
     * Activities attached to this ticket; the list stays null when absent.
     */
    public ArrayList<SightActivityItem> activitys;
}
