/*
 * Deletes one contact chosen by cid, for the user given by userName and uuid; all fields start
 * null.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCDelContactParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * ID
	 */
	public String cid;
	
	/**
	 * 用户名
	 */
	public String userName;
	
	public String uuid;
}
