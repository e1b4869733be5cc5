package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

public class SightListResult$Filter implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String display;
	public String[] values;
	
	/**
	 * Identity is the name alone. The display text and values are ignored, so two filters with the
	 * same name are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SightListResult$Filter other = (SightListResult$Filter) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}
