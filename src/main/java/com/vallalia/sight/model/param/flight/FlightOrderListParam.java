/*
 * Paged flight order list query. pageindex starts at 0 with 15 items per page, isValid selects
 * valid (1) or invalid (2) orders and defaults to valid, and startdate and enddate bound a history
 * search. userName and uuid identify the user whose orders are listed.
 */
package com.vallalia.sight.model.param.flight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class FlightOrderListParam extends BaseCommonParam {

    /**
     * 有效订单
     */
    public static final int VALID_ORDER 	= 1; // 有效订单
    /**
     * 无效订单
     */
    public static final int INVALID_ORDER = 2;// 历史订单
    private static final long serialVersionUID = 1L;

    public int pageindex = 0;
    public int pagesize = 15;
    /**
     * 是否为刚成功支付
     */
    public boolean isClickNotPay;
    /**
     * 查看有效、无效订单
     */
    public int isValid = VALID_ORDER;
    /**
     * 历史订单查询始日
     */
    public String startdate;
    /**
     * 历史订单查询止日
     */
    public String enddate;
    /**
     * 查看是否绑定账号
     */
    public String userName;

    public String uuid;

}
