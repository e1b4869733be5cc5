/*
 * User-guide request that carries a type string along with the inherited cat.
 */
package com.vallalia.sight.model.param.misc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UserGuiderParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
	public String type;
}
