/*
 * Flat result with userId and createStatus set on the result itself, not inside a data object.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;

public class TTSBalanceCreatePswResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String userId = "";//用户id
    public String createStatus = "";//是否设置支付密码
}
