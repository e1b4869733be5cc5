package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One order in the list; isLocal stays false when the JSON omits it.
 */
public class SightOrderListResult$Order implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String orderTime;
    public String ticketName;
    public int color;
    public String statusDesc;
    public String mobile;
    public String price;
    public String date;
    public int teamType;
    public boolean isLocal = false;
}
