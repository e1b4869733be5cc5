/*
 * Balance payment request with order, date, amount, user, password and auth code. It extends
 * BaseParam, so it has no cat, and @JSONType makes fastjson write the fields in the listed order,
 * starting with orderNo.
 */
package com.vallalia.sight.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.sight.model.param.BaseParam;

@JSONType(orders = { "orderNo", "domain", "payDate", "amount", "userId", "password", "authCode", "payForm", "clientVid" })
public class TTSBalancePayParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String orderNo;
    public String domain;
    public String payDate;
    public String amount;
    public String userId;
    public String password;
    public String authCode;
    public String payForm;
    public String clientVid;
}
