/*
 * Carries the title and info text for sharing, used by the hotel detail and booking responses.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.utils.JsonParseable;

public class ShareInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String info;
}
