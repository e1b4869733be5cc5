/*
 * Change-phone request with the phone, uname and uuid, each an empty string by default.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCModifyPhoneParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号
	 */
	public String phone = "";
	
	public String uname = "";
	
	public String uuid = "";
}
