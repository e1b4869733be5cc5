/*
 * Holds the data returned after payment: tprice, orderStatus and orderNo. The TTSPayResult
 * constructor that takes this result reads data.tprice from it.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

public class TTSPostPayResult extends BaseResult{
    public static final String TAG = "TTSPostPayResult";
    private static final long serialVersionUID = 1L;

    public TTSPostPayData data;

    public static class TTSPostPayData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 需要在继续支付总输出
         */
        public String tprice;

        /**
         * 获取是否有支付码返回，如果有代表先锋支付了 ,如果是预支付。direct
         */
        public String orderStatus;

        /**
         * 交易订单号（支付码）
         */
        public String orderNo;

        /**
         * Writes tprice, the value that TTSPayResult(TTSPostPayResult) later copies into its own
         * price.
         */
        public void setTotalPrice(String price) {
            this.tprice = price;

        }
    }
}
