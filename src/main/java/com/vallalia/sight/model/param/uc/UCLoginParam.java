/*
 * Holds the credentials for one login: uname and pwd, and a paramJson string for the other login
 * types. loginT is an int defaulting to 1, not the String that several other params use.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

/**
 * 登录请求参数
 */
public class UCLoginParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 第三方登陆的手机号
     */
    public String uname = "";

    /**
     * 密码
     */
    public String pwd = "";

    /**
     * 登录类型(0.账号登录，1.手机登录，2.麦芽，3.微博，4.腾讯，5.支付宝 ，6.ios登录，7. 华为登录)
     */
    public int loginT = 1;

    /**
     * 在其他登录方式返回的json串
     */
    public String paramJson = "";
}
