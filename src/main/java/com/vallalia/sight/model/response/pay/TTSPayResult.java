/*
 * Holds a payment outcome (flag, status, statusmsg and serialNumber) plus price, which both the
 * copying constructor and setAmount write.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;

public class TTSPayResult extends BaseResult{
    public static final String TAG = "TTSPayResult";
    private static final long serialVersionUID = 1L;
    /**
     * 支付结果
     */
    public boolean flag = false;
    /**
     * 0:超时10秒;1:无异。
     */
    public String status = "";
    /**
     * 如果flag返回false，此statusmsg说明原因
     */
    public String statusmsg = "";
    public String amount;
    /**
     * 支付id ？
     */
    public String serialNumber = "";
    public String price = "";


    public TTSPayResult() {
        super();
    }

    /**
     * Copies only data.tprice into price, so baseResult and its data must both be non-null or the
     * read throws NullPointerException.
     */
    public TTSPayResult(TTSPostPayResult baseResult) {
        super();
        this.price = baseResult.data.tprice;
    }

    public void setAmount(String amount) {
        this.price =amount;
    }
}
