/*
 * Empty root of the parameter types, giving them the JsonParseable type without adding any fields.
 */
package com.vallalia.sight.model.param;

import com.vallalia.sight.utils.JsonParseable;

public class BaseParam implements JsonParseable {

	private static final long serialVersionUID = 1L;
	
	
}
