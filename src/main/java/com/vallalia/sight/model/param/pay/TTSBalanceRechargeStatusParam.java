/*
 * Recharge status check keyed by userid and rechargeLine, both starting as empty strings.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSBalanceRechargeStatusParam extends BaseCommonParam {

	/**
	 * 确认是否充值成功接口参数
	 */
	private static final long serialVersionUID = 1L;
	public String userid = "";
	public String rechargeLine = "";
}
