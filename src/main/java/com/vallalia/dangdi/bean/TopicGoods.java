package com.vallalia.dangdi.bean;

/**
 * tagId defaults to 0 and goods is never null at creation. reason and tag are null until set.
 */
public class TopicGoods {
	private String reason;
	private String tag;
	private int tagId=0;// tag id
	public Goods goods = new Goods();

	public String getReason() {
		return reason;
	}

	public String getTag() {
		return tag;
	}

	public int getTagId() {
		return tagId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

}
