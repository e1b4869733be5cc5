/*
 * Describes the invoice options for a booking. It holds the content and type choices as key/value
 * pairs, a code for how the invoice is obtained, postal options with same-city and other-city
 * charges, a list of same-city names, and warm-tip text.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

public class InvoiceInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public List<KeyValue> invoiceContent;
    public List<KeyValue> invoiceType;
    public int invoiceGetType; //0:不支持发票服务，1：只支持邮寄发票，2:只支持到店索取发票，3:邮寄发票和到店索取发票都支持
    public String invoiceGetLabel;//发票领取方式
    public List<PostType> postType;
    public String[] intraCitys;//同城市城市
    public String invoiceOffLineGetWarmTip;
    public WarmTip invoicePostWarmTips;

    public static class PostType implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
        /**
         * Postage is stored as whole yuan in an int, so fractional amounts cannot be held.
         */
        public int intraCityPostMoney;//元为单位
        public int otherCityPostMoney;
        public boolean needPostAddress;
    }

    public static class KeyValue implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
    }
}
