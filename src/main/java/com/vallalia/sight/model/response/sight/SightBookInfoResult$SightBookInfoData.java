package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload of SightBookInfoResult, holding the list of booking-info entries.
 */
public class SightBookInfoResult$SightBookInfoData implements BaseResult$BaseData {

    private static final long serialVersionUID = 1L;
    public ArrayList<SightBookInfoResult$BookInfo> infos;
}
