package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for search suggestions; the payload sits in data.
 */
public class SightSuggestListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightSuggestListResult";

    public SightSuggestListResult$SightSuggestionListData data;
}
