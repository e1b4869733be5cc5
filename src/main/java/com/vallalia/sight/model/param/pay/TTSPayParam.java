/*
 * Card payment request serialized with fastjson; it extends BaseParam and so has no cat. Every
 * field starts as an empty string, and @JSONType fixes the output order from domain through
 * payWrapperId. Because fastjson leaves out null fields by default, starting empty means every key
 * still appears in the JSON even when unused.
 */
package com.vallalia.sight.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.sight.model.param.BaseParam;

@JSONType(orders = { "domain", "business", "order", "amount", "venderId", "venderOrderId", "payType",
        "bankId", "cardNo", "expiredDate", "cvv2", "idType", "cardHolderId", "cardHolderName", "phone",
        "payForm", "telCode", "payWrapperId" })
public class TTSPayParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String domain = "";
    public String business = "";
    public String order = "";
    public String amount = "";
    public String venderId = "";
    public String venderOrderId = "";
    public String payType = "";
    public String bankId = "";
    public String cardNo = "";
    public String expiredDate = "";
    public String cvv2 = "";
    public String idType = "";
    public String cardHolderId = "";
    public String cardHolderName = "";
    public String phone = "";
    public String payForm = "";
    public String telCode = "";
    public String payWrapperId = "";

}
