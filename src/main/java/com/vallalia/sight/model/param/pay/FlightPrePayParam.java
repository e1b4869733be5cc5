/*
 * Flight prepayment request bundling order identifiers, total price, pay vendor, pay type and
 * extra payment data. Every field is a string except otaType, which defaults to 0.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class FlightPrePayParam extends BaseCommonParam {
	
	/**
	 * 机票下单参数
	 */
	private static final long serialVersionUID = 1L;
	
	public String wrapperid;
	public String orderid;
	public String qorderid;
	public String totalPrice;
	public String pvendorid;//venderID
	public String payType;//paytype
	public String extparams;
	public String payExtra;//支付带过来的参数
	public String pluginPayType;//分类为插件支付的时候中标,Flight/Hotel 只用他提供的,不用SDK分给你的
	public String bankId;
	public String domain;
	public int otaType;
    public String ttsSource;

}
