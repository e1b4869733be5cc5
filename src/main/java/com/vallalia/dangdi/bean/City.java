/*
 * Keeps a city's id, name and local URL behind accessors, while the three localman URL fields are
 * public and used directly.
 */
package com.vallalia.dangdi.bean;

public class City {
	
	private int id;
	
	private String name;
	
	private String localUrl;
	
	public String localmanCarUrl;
	
	public String localmanTutorUrl;
	
	public String localmanRoomUrl;
	
	public int getId() {
		return id;
	}
	
	public String getLocalUrl() {
		return localUrl;
	}
	
	public String getName() {
		return name;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
