/*
 * Group-buy prepayment request with order, user, price and payment vendor fields. All of them are
 * strings, left null until the caller sets them.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class GroupbuyPrePayParam extends BaseCommonParam {
	
	/**
	 * 团购下单参数
	 */
	private static final long serialVersionUID = 1L;
	
	public String orderid;
	public String uuid;
	public String uname;
	public String totalPrice;
	public String payExtra;
	public String pvenderid;
	public String payType;
	public String extparams;
	public String pluginPayType;
	public String bankId;

}
