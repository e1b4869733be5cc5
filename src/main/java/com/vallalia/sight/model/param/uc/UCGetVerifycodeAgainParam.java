/*
 * Asks for the verification code again. loginT is the String "1" by default, while uname and uid
 * start null.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCGetVerifycodeAgainParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 登录类型(0.账号登录，1.手机登录，2.麦芽，3.微博，4.腾讯，5.支付宝 ，6.ios登录)
	 */
	public String loginT = "1";
	
	/**
	 * 登录手机号
	 */
	public String uname;
	
	/**
	 * uid
	 */
	public String uid;
}
