/*
 * Paged order-list request for one user identified by uname and uuid; orderType and start default
 * to 0 and count to 15.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightOrderListParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

    public int orderType;
	
	public String uname;
	
	public String uuid;
	
	public int start;

    public int count = 15;
}
