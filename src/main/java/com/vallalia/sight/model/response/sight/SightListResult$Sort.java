package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

/**
 * One sort option, a display name and the value sent back.
 */
public class SightListResult$Sort implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String name;//排序名field
	public String value;//排序标识
}
