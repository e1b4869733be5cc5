/*
 * Request to create a balance-account password, carrying identity data, the new password, an auth
 * code and three cookie strings. Its @JSONType list fixes fastjson's output order, which puts
 * vcookie before tcookie even though the fields are declared the other way round.
 */
package com.vallalia.sight.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.sight.model.param.BaseParam;

@JSONType(orders = { "userId", "loginName", "telNo", "identityType", "identityCode", "password",
        "authCode", "domain", "qcookie", "vcookie", "tcookie" })
public class TTSBalanceCreatePswParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String loginName;
    public String telNo;
    public String identityType;
    public String identityCode;
    public String password;
    public String authCode;
    public String domain;

    public String qcookie;
    public String tcookie;
    public String vcookie;
}
