/*
 * Request for an operation on one order: the user's uuid and uname, an actId, the orderId, a
 * mobile number and a params string, all null until set.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightOrderOperatorParam extends BaseCommonParam{

	private static final long serialVersionUID = 1L;
	
	public String uuid;
	public String uname;
	
	public String actId;
	public String orderId;
	public String mobile;
	public String params;
}
