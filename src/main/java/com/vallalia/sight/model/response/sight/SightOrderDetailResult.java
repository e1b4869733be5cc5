package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for order details; the payload sits in data.
 */
public class SightOrderDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightOrderDetailResult";
    public SightOrderDetailResult$SightOrderDetailData data;
}
