package com.vallalia.dangdi.bean;

/**
 * A hot spot of the city index ("hotSpots"); search shows it as a tag button.
 */
public class Scenic {
	private int id;
	private String name;
	private String picPath;
	private String url;

	public Scenic(int id, String name, String picPath, String url) {
		this.id = id;
		this.name = name;
		this.picPath = picPath;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getUrl() {
		return url;
	}
}
