package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One booking-info entry, a type name and its text content.
 */
public class SightBookInfoResult$BookInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String content;
    public String typeName;
}
