package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.List;

/**
 * Payload of SightHotCityListResult; an empty hotList is treated like no data.
 */
public class SightHotCityListResult$SightHotCityListData implements BaseResult$BaseData {

    private static final long serialVersionUID = 1L;

    public List<SightHotCityListResult$HotCity> hotList;
}
