/*
 * Tip data: icon and text strings plus a two-dimensional int array colorSpan.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

public class WarmTip implements JsonParseable{

    private static final long serialVersionUID = 1L;
    public String ico;
    public String text;
    public int[][] colorSpan;
}
