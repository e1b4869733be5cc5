package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for linking orders; the payload sits in data.
 */
public class SightOrderLinkResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public SightOrderLinkResult$SightOrderLinkData data;

}
