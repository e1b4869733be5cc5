package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One passenger on an order, with name and ID card number.
 */
public class SightOrderDetailResult$Passenger implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String idCard;
}
