package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for placing an order; the payload sits in data.
 */
public class SightOrderResult extends BaseResult {
    public static final String TAG = "SightOrderResult";
    private static final long serialVersionUID = 1L;
    public SightOrderResult$SightOrderData data;
}
