/*
 * Requests the image list of one sight, identified only by the id field, which is null until set.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightImageListParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightImageListParam";

    /**
     * 景点id
     */
    public String id;
}
