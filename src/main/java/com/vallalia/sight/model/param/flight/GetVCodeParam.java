/*
 * Verification-code request. mobile is the target phone number and type should hold one of the
 * TYPE_ constants: 1 for order query, 2 for refund or change, 5 for payment. Because type is a
 * plain int, it is 0 until a caller sets it.
 */
package com.vallalia.sight.model.param.flight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class GetVCodeParam extends BaseCommonParam {

	/**
     * 订单查询
     */
    public static final int TYPE_ORDER_QUERY =  1;
    /**
     * 退改签申请
     */
    public static final int TYPE_TGQ 	  	 =  2;
    /**
     * 支付
     */
    public static final int TYPE_PAY  	 	 =  5;
    
	private static final long serialVersionUID = 1L;
	
	public String mobile;
	public int type;
	
}
