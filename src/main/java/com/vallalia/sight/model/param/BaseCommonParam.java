/*
 * Abstract base that adds a public cat string, which every parameter class here extending it
 * inherits and sends.
 */
package com.vallalia.sight.model.param;

public abstract class BaseCommonParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	public String cat;
}
