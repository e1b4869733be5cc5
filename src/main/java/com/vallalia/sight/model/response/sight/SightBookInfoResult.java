package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for booking info; the payload sits in data.
 */
public class SightBookInfoResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightBookInfoResult";
    
    public SightBookInfoResult$SightBookInfoData data;

}
