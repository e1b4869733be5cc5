package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.List;

/**
 * Payload of SightOrderLinkResult, holding the order ids in successId.
 */
public class SightOrderLinkResult$SightOrderLinkData implements BaseResult$BaseData {
	private static final long serialVersionUID = 1L;
	public List<String> successId;
}
