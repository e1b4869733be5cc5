/*
 * Collects the payment methods on offer: bank-card info, balance info and a list of plugin
 * options. payAmount is kept as a String and insurance as a boolean.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

public class TTSPayVendorsResult implements JsonParseable {
    private static final long serialVersionUID = 1L;

    /**
     * 支持银行卡支付信息
     */
    public TTSBankPayInfo bankPayInfo;
    /**
     * 支持余额支付信息
     */
    public TTSBalancePay   accountPayInfo;
    /**
     * 支持插件支付信息
     */
    public List<TTSPluginPayInfo> pluginPayInfo;

    public String payInfoExtra;

    public String domain;

    public String payAmount;//": "84",

    public boolean insurance;// "true",

}
