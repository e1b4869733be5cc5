package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for pre-order data; the payload sits in data.
 */
public class SightPreOrderResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public SightPreOrderResult$SightPreOrderData data;
    public static final String TAG = "SightPreOrderResult";
}
