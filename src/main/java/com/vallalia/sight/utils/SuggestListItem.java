/*
 * Serializable pair of display text and a generic target value, both null by default; serializing
 * succeeds only if a non-null target's runtime type is serializable too.
 */
package com.vallalia.sight.utils;

import java.io.Serializable;

public class SuggestListItem<T> implements Serializable {
	private static final long serialVersionUID = -7850976881564323132L;
	// 描述文本，目前主要指意图名（英文或者中文），根据需要也可能用于指目的地名
	public String describe = null;
	// 目标字段，目前主要指意图，根据需要也可能用于指目的地
	public T targetField = null;

	public SuggestListItem() {
	}

	public SuggestListItem(String describe, T targetField) {
		this.describe = describe;
		this.targetField = targetField;
	}
}
