/*
 * SMS code request. userid, mobile and domain start as empty strings, and codeType is 0 until a
 * caller picks the kind of code.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSBalanceAccountVerifyCodeParam extends BaseCommonParam {

	/**
	 * 获取携程账户短信验证码接口参数
	 */
	private static final long serialVersionUID = 1L;
	public String userid = "";
	public String mobile = "";
	public String domain = "";
	public int codeType;
}
