package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One image, given as a small and a big URL string.
 */
public class SightImageListResult$SightImage implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String small;
    public String big;
}
