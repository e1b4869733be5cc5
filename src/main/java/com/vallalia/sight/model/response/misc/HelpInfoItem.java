/*
 * Holds the two string fields Q and A, each initialised so neither starts null.
 */
package com.vallalia.sight.model.response.misc;

import com.vallalia.sight.utils.JsonParseable;

public class HelpInfoItem implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String Q = "";
    public String A = "";
}
