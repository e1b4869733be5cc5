/*
 * Request fields naming one ticket by its pid and priceId, plus the third-party supplier id; every
 * field starts null until the caller sets it.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightBookInfoParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightBookInfoParam";

    /**
     * 门票pid
     */
    public String pid;

    /**
     * 门票priceId
     */
    public String priceId;

    /**
     * 第三方供应商id
     */
    public String supplierId;
}
