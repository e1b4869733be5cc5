package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

/**
 * Payment request for an existing order: the user, orderid, payment type, bank, provider, plugin
 * flag, payExtra, extparams and totalPrice. Every field, payType included, is a String, so payment
 * types are the text values "0" and "1", not ints.
 */
public class SightPrePayParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uuid;

    public String uname;

    /**
     * 订单号
     */
    public String orderid;

    /**
     * 支付方式(0.网关支付1.余额支付)
     */
    public String payType;

    /**
     * 银行名称，payType为0时必传
     */
    public String bankId;

    /**
     * 第三方提供商
     */

    public String pvenderid;

    /**
     * 是否使用插件支付
     */
    public String pluginPayType;
    public String payExtra;
    public String extparams;
    public String totalPrice;

}
