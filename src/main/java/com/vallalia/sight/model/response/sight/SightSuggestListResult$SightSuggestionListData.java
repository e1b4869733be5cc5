package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload of SightSuggestListResult.
 */
public class SightSuggestListResult$SightSuggestionListData implements BaseResult$BaseData {

    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, so a response without this key yields an empty list rather than null.
     */
    public ArrayList<SightSuggestListResult$SuggestItem> suggestList = new ArrayList<SightSuggestListResult$SuggestItem>();
}
