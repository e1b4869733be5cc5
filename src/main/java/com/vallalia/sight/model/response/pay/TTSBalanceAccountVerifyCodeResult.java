/*
 * Carries a verify-code response whose data holds an int status and a statusmsg. status starts at
 * -1, so an unset status stays distinct from zero.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;

public class TTSBalanceAccountVerifyCodeResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    public TTSBalanceAccountVerifyCodeData data;

    public static class TTSBalanceAccountVerifyCodeData implements BaseResult.BaseData{
        private static final long serialVersionUID = 1L;

        public int status = -1;
        public String statusmsg;
    }
}
