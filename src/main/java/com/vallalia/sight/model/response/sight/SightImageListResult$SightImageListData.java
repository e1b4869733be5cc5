package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload of SightImageListResult, holding the image list.
 */
public class SightImageListResult$SightImageListData implements BaseResult$BaseData {

    private static final long serialVersionUID = 1L;
    public ArrayList<SightImageListResult$SightImage> imgs;
}
