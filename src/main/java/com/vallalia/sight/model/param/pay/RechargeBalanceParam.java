/*
 * Balance recharge request carrying order, account-holder identity and card data. It extends
 * BaseParam directly, so it has no cat field. Its @JSONType orders list makes fastjson write the
 * properties in exactly that sequence, from domain to telCode, instead of its default alphabetical
 * order.
 */
package com.vallalia.sight.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.sight.model.param.BaseParam;

@JSONType(orders = { "domain", "orderNo", "amount", "rechargeDate", "productName", "userId", "telNo",
        "identityType", "identityCode", "cardHolder", "cardNo", "validate", "cvv", "bankId", "payType",
        "venderId", "clientVid", "telCode" })
public class RechargeBalanceParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String domain;
    public String orderNo;
    public String amount;
    public String rechargeDate;
    public String productName;
    public String userId;
    public String telNo;

    public String identityType;
    public String identityCode;
    public String cardHolder;

    public String cardNo;
    public String validate;
    public String cvv;
    public String bankId;
    public String payType;
    public String venderId;
    public String clientVid;
    public String telCode;
}
