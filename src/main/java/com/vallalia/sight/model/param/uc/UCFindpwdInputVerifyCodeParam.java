/*
 * Password-recovery step carrying phone, pwd, checkcode and uname, all empty by default. Here
 * loginT is a String that starts as "1", while UCLoginParam stores it as an int.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCFindpwdInputVerifyCodeParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号码
	 */
	public String phone = "";
	
	/**
	 * 密码
	 */
	public String pwd = "";
	
	/**
	 * 验证
	 */
	public String checkcode = "";
	
	/**
	 * 登录类型(0.账号登录，1.手机登录，2.麦芽，3.微博，4.腾讯，5.支付宝 ，6.ios登录)
	 */
	public String loginT = "1";
	
	/**
	 * 非手机登录时传其他登录方式的账号
	 */
	public String uname = "";
}
