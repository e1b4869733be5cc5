package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for sight details; the payload sits in data.
 */
public class SightDetailResult extends BaseResult {
	
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightDetailResult";
    public SightDetailResult$SightDetailData data;
}
