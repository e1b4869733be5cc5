/*
 * Holds a phone number and an int loginT that starts at 0, unlike the "1" default in other params.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCResendPwdParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * 手机号
	 */
	public String phone;
	
	/**
	 * 登录类型(0.账号登录，1.手机登录，2.麦芽，3.微博，4.腾讯，5.支付宝 ，6.ios登录)
	 */
	public int loginT;
}
