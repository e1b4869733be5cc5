/*
 * Confirms a phone change with phone and checkcode for the user in uname and uuid. Every field,
 * loginT included, starts null rather than with a default.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCModifyphoneInputCodeParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号
	 */
	public String phone;
	
	/**
	 * 验证码
	 */
	public String checkcode;
	
	/**
	 * 登录类型(0.账号登录，1.手机登录，2.麦芽，3.微博，4.腾讯，5.支付宝 ，6.ios登录)
	 */
	public String loginT;
	
	public String uname;
	
	public String uuid;
}
