package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One name/content pair from the sight's useful-info section.
 */
public class SightDetailResult$UsefulInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String content;
}
