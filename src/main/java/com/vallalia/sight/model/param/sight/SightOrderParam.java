/*
 * Booking request for a ticket: the user, the ticket pid, priceId and classify, the contact's
 * name, phone and id card, the quantity, the date and the total price. Real-name passengers travel
 * as two comma-joined strings whose entries match by position, e.g. "A,B" with "id1,id2". count is
 * an int that starts at 0.
 */
package com.vallalia.sight.model.param.sight;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.sight.model.param.BaseCommonParam;

public class SightOrderParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightOrderParam";

    public String uuid;

    public String uname;

    /**
     * 门票pid
     */
    public String pid;

    /**
     * 门票priceId
     */
    public String priceId;

    /**
     * 门票分类
     */
    public String classify;

    /**
     * 订票人姓名
     */
    public String contactName;

    /**
     * 订票人手机
     */
    public String contactPhone;

    /**
     * 订票人身份证
     */
    public String contactIdCard;

    /**
     * 购买门票的份数
     */
    public int count;

    /**
     * 购买门票的日期
     */
    public String date;

    /**
     * 实名制出只需要填一个游玩人, 多个游玩人以","分隔, 如"*游玩人1,游玩人2*"
     */
    public String passengerNames;

    /**
     * 实名制出票时的对应的证件号码, 多个证件号码以 "," 分隔, ,格式如 "*证件号1,证件号2*"
     */
    public String passengerIdCards;

    /**
     * 总的订单的价格,单位元
     */
    public String totalPrice;
    /**
     * 扩展参数
     * */
    public String extra;

    public String price;

    /**
     * The JSONField flags exclude this getter and the matching setter from fastjson serialization
     * and deserialization; the public price field itself carries no such flag.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getPrice() {
        return price;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setPrice(String price) {
        this.price = price;
    }
}
