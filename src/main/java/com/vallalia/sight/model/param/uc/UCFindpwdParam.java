/*
 * Starts password recovery with just a phone number, empty by default.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCFindpwdParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号
	 */
	public String phone = "";
}
