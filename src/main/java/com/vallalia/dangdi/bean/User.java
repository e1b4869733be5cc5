/*
 * Holds one user's profile and session values. Every string starts empty rather than null. clear()
 * wipes the session values and sets uid to 0, but leaves name, gender, defaultNickname and domain
 * unchanged until they are set again.
 */
package com.vallalia.dangdi.bean;

public class User {
	private int uid;
	private String name = "";
	private String nickName = "";
	private boolean defaultNickname = false;
	private String contactName = "";
	private int gender = 0;
	private String mobile = "";
	private String imgUrl = "";
	private String pw = "";
	private String cookie = "";
	private String domain = "http://client.travel.example/";

	/**
	 * Sets fields to empty strings rather than null, so the getters return non-null values
	 * afterward as long as no setter was given null.
	 */
	public void clear() {
		this.nickName = "";
		this.contactName = "";
		this.mobile = "";
		this.imgUrl = "";
		this.pw = "";
		this.cookie = "";
		this.uid = 0;
	}

	public String getContactName() {
		return contactName;
	}

	public String getCookie() {
		return cookie;
	}

	public String getDomain() {
		return domain;
	}

	public int getGender() {
		return gender;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPw() {
		return pw;
	}

	public int getUid() {
		return uid;
	}

	public boolean isDefaultNickname() {
		return defaultNickname;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * The name mentions a contact phone, but this writes the mobile field, so getMobile returns
	 * the value set here.
	 */
	public void setContactTel(String mobile) {
		this.mobile = mobile;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setDefaultNickname(boolean defaultNickname) {
		this.defaultNickname = defaultNickname;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
