/*
 * Holds one activity entry from a response: an int type code and the label text shown for it.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

public class SightActivityItem implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String label;
}
