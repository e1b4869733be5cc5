/*
 * Carries recharge status inside a data object: price, a success flag and statusmsg, which start
 * as 0.0, false and an empty string.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;

public class TTSBalanceRechargeStatusResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    public TTSBalanceRechargeStatusData data;

    public static class TTSBalanceRechargeStatusData implements BaseResult.BaseData{


        private static final long serialVersionUID = 1L;

        public double price = 0.0;//充值金额
        public boolean flag = false;//充值是否成功
        public String statusmsg = "";//错误信息文案

    }
}
