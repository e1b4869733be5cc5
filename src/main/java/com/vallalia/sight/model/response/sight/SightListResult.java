package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for the sight search list; the payload sits in data.
 */
public class SightListResult extends BaseResult {
	
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightListResult";
    public SightListResult$SightListData data;
}
