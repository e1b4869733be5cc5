/*
 * Post-payment request holding order number, mobile, user name and wrapperID, all starting empty;
 * otaType is 0 until it is set.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSPostPayParam extends BaseCommonParam {
	
	/**
	 * 提交快钱的时候需要的参数
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 订单类型 - 飞机
	 */
	public int otaType;
	public String orderNo = "";
	/**
	 * 联系人手机
	 */
	public String mobile = "";
	public String uname = "";
	public String wrapperID = "";

}
