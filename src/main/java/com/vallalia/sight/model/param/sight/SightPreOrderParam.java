/*
 * Pre-order request naming the ticket by classify, pid and priceId, with an extra string; every
 * field starts null.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightPreOrderParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 门票分类
     */
    public String classify;

    /**
     * 门票pid
     */
    public String pid;

    /**
     * 门票价格id
     */
    public String priceId;
    /**
     * 扩展参数
     * */
    public String extra;

}
