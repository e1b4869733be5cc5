package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.List;

/**
 * Payload of SightOrderListResult, also the shape stored for local orders.
 */
public class SightOrderListResult$SightOrderListData implements BaseResult$BaseData {
    private static final long serialVersionUID = 1L;
    public int totalCount;
    public List<SightOrderListResult$Order> orderList;
}
