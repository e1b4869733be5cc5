/*
 * Unlike the other sight params, it extends BaseParam rather than BaseCommonParam, and adds only
 * the search key.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseParam;

public class SightSuggestParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 搜索关键字
	 */
	public String key;
}
