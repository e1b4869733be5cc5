/*
 * Declares no instance fields beyond those of BaseCommonParam; it has only serialVersionUID and a
 * TAG constant.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightSearchParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightSearchParam";

}
