/*
 * Hotel prepayment request holding the order number, price, contact, pay vendor and pay type, plus
 * free-form extra and domain strings. All fields are null until set.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class HotelPrePayParam extends BaseCommonParam{

    /**
     * 酒店下单参数
     */
    private static final long serialVersionUID = 1L;
    public String wrapperId;
    public String orderNo;
    public String totalPrice;
    public String userName;
    public String contactPhone;
    public String uuid;
    public String payVendorId;
    public String payType;
    public String pluginPayType;//分类为插件支付的时候中标,SCity等其他子项目只用他提供的,不用SDK分给你的
    public String payExtra;
    public String bankId;
    public String extra;
    public String domain;
}
