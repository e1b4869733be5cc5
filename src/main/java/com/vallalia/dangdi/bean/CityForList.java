/*
 * Mutable row holder for a city in a list: id, name and url, four string keys (initial, alpha,
 * quanpin, jianpin) and an int background color. Every field is set only through setters and the
 * class holds no logic.
 */
package com.vallalia.dangdi.bean;

public class CityForList {
	private int id;

	private String name;

	private String url;

	private String initial;

	private String alpha;

	private String quanpin;

	private String jianpin;

	private int bgColor;

	/**
	 * Starts as an empty string rather than null, so it can be shown or concatenated before any
	 * setter runs; salesCount below starts the same way.
	 */
	private String productCount = "";

	private String salesCount = "";

	public String getAlpha() {
		return alpha;
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getId() {
		return id;
	}

	public String getInitial() {
		return initial;
	}

	public String getJianpin() {
		return jianpin;
	}

	public String getName() {
		return name;
	}

	public String getProductCount() {
		return productCount;
	}

	public String getQuanpin() {
		return quanpin;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public String getUrl() {
		return url;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public void setQuanpin(String quanpin) {
		this.quanpin = quanpin;
	}

	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
