/*
 * Asks for a ticket's price calendar, keyed by the same pid, priceId, classify and extra fields as
 * SightPreOrderParam.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;

public class SightPriceCalendarParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 门票pid
	 */
	public String pid;

	/**
	 * 门票priceId
	 */
	public String priceId;

	/**
	 * 门票分类
	 */
	public String classify;
	/**
	 * 扩展参数
	 * */
	public String extra;
}
