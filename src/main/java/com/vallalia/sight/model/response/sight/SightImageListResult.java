package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for a sight's image list; the payload sits in data.
 */
public class SightImageListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightImageListResult";

    public SightImageListResult$SightImageListData data;
}
