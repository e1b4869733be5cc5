/*
 * Identifies one order by orderId for a detail request, together with the user's uname, uuid and
 * mobile; all fields start null.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightOrderDetailParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String orderId;
	
	public String uname;
	
	public String uuid;
	
    public String mobile;
}
