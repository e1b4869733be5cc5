/*
 * Request for one sight's detail: the sight id plus the device location in point.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightDetailParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightDetailParam";

    /**
     * 景点id
     */
    public String id;

    /**
     * 设备定位
     */
    public String point;
    /**
     * Defaults to 4 unless the caller changes it; SightListParam uses the same default.
     */
    public int convertType = 4;
}
