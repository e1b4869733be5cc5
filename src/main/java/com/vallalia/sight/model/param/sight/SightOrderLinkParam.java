/*
 * Carries a user's uname and uuid with a list of order ids, so one request can refer to several
 * orders; the list starts null.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

import java.util.List;

public class SightOrderLinkParam extends BaseCommonParam {
    
	private static final long serialVersionUID = 1L;

	public String uname;
	
	public String uuid;
	
    public List<String> orderIds;
}
