/*
 * Holds the pre-payment check: data carries newprice and oldprice for the order qorderid, plus
 * payment settings grouped under the banner comments, such as payType, payForm, extparams, payURL,
 * domain and a nested PayInfo. PayInfo carries a public key string, its own payURL and a
 * pluginPayType. Every field is a String or object reference with no initializer, so each starts
 * null.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

public class TTSPrePayResult extends BaseResult{
    public static final String TAG = "TTSPrePayResult";
    private static final long serialVersionUID = 1L;

    public TTSPrePayData data;

    public static class TTSPrePayData implements BaseData {
        private static final long serialVersionUID = 1L;

        public String newprice;//付款前检查新价格：
        public String oldprice;//付款前检查原来的价格：
        public String qorderid;//付款前查询的订单id：

        /*******************立刻/信用卡 123*******************/
        public String payType;
        /**
         * data.payURL and payInfo.payURL are separate fields, and setting one leaves the other
         * unchanged.
         */
        public String payForm;
        public String extparams;
        public String payURL;

        /**
         * 域名
         */
        public String domain;

        /*******************立刻/信用卡 / 余额 / 插件 / 4*******************/
        public PayInfo payInfo;

        /*******************立刻/信用卡 / 余额 / 5*******************/
        public String payWrapperId;
        
        public String business;//提示用

        public String payingTip1;//只给手机支付类的提示用：
        public String payingTip2;//只给手机支付类的提示用：

    }

    public static class PayInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String alipayRSAPublic;
        public String payURL;
        public String pluginPayType;

    }



}
