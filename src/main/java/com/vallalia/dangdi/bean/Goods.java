/*
 * Plain holder for a goods summary with private fields and one getter and setter per field;
 * nothing is validated or derived, so each getter returns what its setter last stored, or 0 or
 * null if it was never set.
 */
package com.vallalia.dangdi.bean;

public class Goods {
	/**
	 * A long, unlike the int numeric fields, matching the long product id in GoodData.
	 */
	private long id;
	private String name;
	private int price;
	private String url;
	private String supplier;
	private String onlyTour;
	private String specialObj;
	private int creditScore;
	private int belongsCity;
	private String tourTime;
	private String shopTime;
	private int saled;
	private int praise;
	private String headImg;
	private int marketPrice;

	public int getBelongsCity() {
		return belongsCity;
	}

	public int getCreditScore() {
		return creditScore;
	}

	public String getHeadImg() {
		return headImg;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOnlyTour() {
		return onlyTour;
	}

	public int getPraise() {
		return praise;
	}

	public int getPrice() {
		return price;
	}

	public int getSaled() {
		return saled;
	}

	public String getShopTime() {
		return shopTime;
	}

	public String getSpecialObj() {
		return specialObj;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getTourTime() {
		return tourTime;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * This accessor pair spells the property with a lowercase m, so callers must use
	 * getmarketPrice and setmarketPrice exactly as written.
	 */
	public int getmarketPrice() {
		return marketPrice;
	}

	public void setBelongsCity(int belongsCity) {
		this.belongsCity = belongsCity;
	}

	public void setCreditScore(int creditScore) {
		this.creditScore = creditScore;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnlyTour(String onlyTour) {
		this.onlyTour = onlyTour;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSaled(int saled) {
		this.saled = saled;
	}

	public void setShopTime(String shopTime) {
		this.shopTime = shopTime;
	}

	public void setSpecialObj(String specialObj) {
		this.specialObj = specialObj;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTourTime(String tourTime) {
		this.tourTime = tourTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setmarketPrice(int marketPrice) {
		this.marketPrice = marketPrice;
	}
}
