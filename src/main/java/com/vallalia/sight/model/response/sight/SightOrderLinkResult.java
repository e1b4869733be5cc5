/*
 * Response model whose data carries a list of string ids under successId.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import java.util.List;

public class SightOrderLinkResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public SightOrderLinkResult.SightOrderLinkData data;

    public static class SightOrderLinkData implements BaseResult.BaseData {
    	private static final long serialVersionUID = 1L;
    	/**
    	 * This field has no initializer, so it is null until filled.
    	 */
    	public List<String> successId;
    }
}
