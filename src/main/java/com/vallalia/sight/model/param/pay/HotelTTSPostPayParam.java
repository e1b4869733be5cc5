/*
 * Post-payment hotel request that identifies the order by wrapperId and orderNo, with uuid, user
 * name, contact phone and extra.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class HotelTTSPostPayParam extends BaseCommonParam {
	
	private static final long serialVersionUID = 1L;
	public String wrapperId;
	public String orderNo;
	public String uuid;
	public String userName;
	public String contactPhone;
    public String extra;
}
