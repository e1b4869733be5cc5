/*
 * Mutable holder for a chat user: int uid, name, head image URL, origin description and an int
 * origin sub-type. Unlike ChatMsgData, which keeps the sub-type as a String defaulting to "1",
 * here it is an int defaulting to 0.
 */
package com.vallalia.dangdi.bean;

public class ChatUser {
	private int uid;

	private String name;

	private String headUrl;

	private String originDesc;

	private int originSubType;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getName() {
		return name;
	}

	public String getOriginDesc() {
		return originDesc;
	}

	public int getOriginSubType() {
		return originSubType;
	}

	public int getUid() {
		return uid;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginDesc(String originDesc) {
		this.originDesc = originDesc;
	}

	public void setOriginSubType(int originSubType) {
		this.originSubType = originSubType;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
