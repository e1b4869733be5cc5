/*
 * Holds the user name, phone number, order id, three cookie strings and a uuid; none has a
 * default, so each is null until the caller fills it.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

/**
 * 重发短信验证码请求参数
 * */
public class SightSendParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightSendParam";

    /**
     * 用户名
     */
    public String uname;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 订单号
     */
    public String orderId;

    /**
     * 请求串
     */
    public String tcookie;

    public String vcookie;

    public String qcookie;

    public String uuid;
}
