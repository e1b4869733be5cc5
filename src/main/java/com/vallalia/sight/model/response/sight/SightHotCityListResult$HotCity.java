package com.vallalia.sight.model.response.sight;

/**
 * One hot city; the name-only constructor leaves id null.
 */
public class SightHotCityListResult$HotCity {
    public String name;
    public String id;
    
    /**
     * No-arg constructor lets the JSON parser create instances.
     */
    public SightHotCityListResult$HotCity() {
		super();
	}
    
	public SightHotCityListResult$HotCity(String name) {
		super();
		this.name = name;
	}
}
