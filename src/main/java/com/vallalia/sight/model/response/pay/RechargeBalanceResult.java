package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;

public class RechargeBalanceResult extends BaseResult{
    private static final long serialVersionUID = 1L;
    /**
     * 获取订单充值余额信息
     * 返回结果：
     * _R={
     "status": 0,
     "statusmsg": "position2 充值成功！",
     "flag": true,
     "price": 1
     }
     */
    public double price = 0.0;//充值金额
    /**
     * Defaults to false, so a response without flag counts as not successful; check it before
     * trusting price.
     */
    public boolean flag = false;//充值是否成功
    public String statusmsg = "";//错误信息文案
}
