/*
 * Balance lookup request. The user identifiers and domain start empty, while payAmount is a double
 * that defaults to 0.0, unlike the string amounts used elsewhere.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSBalanceInfoParam extends BaseCommonParam {


	/**
	 * 查询账户余额接口参数
	 */
	private static final long serialVersionUID = 1L;
	public String userid = "";
	public String uname = "";
	public String uuid = "";
    public double payAmount;
    public String domain= "";
}
