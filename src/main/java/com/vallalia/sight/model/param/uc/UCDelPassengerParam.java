/*
 * Deletes one passenger chosen by rid, the same id ModifyPassengerParam uses, for the user in
 * userName and uuid.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCDelPassengerParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户名
	 */
	public String userName;
	
	/**
	 * 删除的游玩人id
	 */
	public String rid;

	public String uuid;
}
