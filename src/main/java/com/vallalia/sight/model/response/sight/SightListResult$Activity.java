package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One activity tag shown on a sight list item.
 */
public class SightListResult$Activity implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String label;
}
