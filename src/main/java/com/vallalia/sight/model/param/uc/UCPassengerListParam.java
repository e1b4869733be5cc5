/*
 * Lists a user's saved passengers, given userName and uuid, both null by default.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCPassengerListParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户名
	 */
	public String userName;

	public String uuid;
}
