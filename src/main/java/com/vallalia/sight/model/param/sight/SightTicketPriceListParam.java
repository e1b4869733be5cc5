/*
 * Requests the ticket price list of one sight, identified by id, the same single field
 * SightImageListParam sends.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightTicketPriceListParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightTicketPriceListParam";

    /**
     * 景点id
     */
    public String id;
}
