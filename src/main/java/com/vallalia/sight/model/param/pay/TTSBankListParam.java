/*
 * Bank list request whose domain, vendor, amount, order extra and image size are strings.
 * insurance defaults to false and is sent as a JSON boolean.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSBankListParam extends BaseCommonParam {
	private static final long serialVersionUID = 3865265495438859324L;
	
	public static final String TAG = "TTSBankListParam";
	public String domain;
	/** 渠道编号 */
	public String venderId;
	public String amount;
	/** 订单/商品 信息， 用于验证记忆卡密 */
	public String payInfoExtra;
	/** 图片尺寸 */
	public String imgSize;
	/** 保险支付需要传入此参数，区别各业务 */
	public boolean insurance;
}
