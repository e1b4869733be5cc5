/*
 * Guarantee card details nested in a hotel booking request. @JSONType fixes fastjson's property
 * order, so the serialized string always lists vouchBank first and bankValue last, whatever the
 * declaration order.
 */
package com.vallalia.sight.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.sight.utils.JsonParseable;

/**
 * 为保证这个序列化之后的json字符串
 * 
 */
@JSONType(orders = { "vouchBank", "bankCardNo", "bankCardValid", "cvv2", "cardType", "cardNo", "telephone", "userName", "bankValue" })
public class VouchParam implements JsonParseable {
	private static final long serialVersionUID = 1L;
	
	public String vouchBank;
	public String bankCardNo;
	public String bankCardValid;
	public String cvv2;
	public String cardType;
	public String cardNo;
	public String telephone;
	public String userName;
	public String bankValue;

}
