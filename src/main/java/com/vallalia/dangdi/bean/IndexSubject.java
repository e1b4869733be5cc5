package com.vallalia.dangdi.bean;

/**
 * One subject of the city index: a banner ("topSubjects", with type and webGoUrl) or an entry of
 * the subject list ("subjects", with url).
 */
public class IndexSubject {
	public long id;
	public String name;
	public String imgUrl;
	/** citysubject, websubject or topsubject (banners only). */
	public String type;
	public String description;
	public String bigLogo;
	public String webGoUrl;
	private String url;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
