package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.List;

/**
 * Payload of SightListResult: the current page, the total count, and the available distance,
 * filter and sort options.
 */
public class SightListResult$SightListData implements BaseResult$BaseData {

    private static final long serialVersionUID = 1L;
    public int totalCount;
    public List<SightListResult$Sight> list;
    public String[] distances;
    public List<SightListResult$Filter> filter;
    public List<SightListResult$Sort> sort;
}
