/*
 * Turns JSON message records into MessageData objects. getMessageData maps each array element
 * through makeMessageData, which copies fields with opt* getters, so missing keys become 0 or
 * empty strings rather than errors. For types 0 and 4 it also builds an ImpressData from the same
 * values.
 */
package com.vallalia.dangdi.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageData {
	public long id;
	public long userid;
	public long refId;
	public long pMsgId;
	public int uid;
	public int utype;
	/**
	 * Not filled by makeMessageData, so it stays 0 unless assigned elsewhere.
	 */
	public long createTime;
	public String title;
	public String content;
	public String replyContent;
	public String createTimeStr;
	public String uheaderImg;
	public String unickName;
	public String clickUrl;
	public int type;
	public int redCount;
	public ImpressData m_ImpressData;

	public static ArrayList<MessageData> getMessageData(JSONArray arr) {
		ArrayList<MessageData> msgList = new ArrayList<MessageData>();
		for (int i = 0; i < arr.length(); i++) {
			// optJSONObject gives null for a non-object element, but makeMessageData still returns
			// an all-default instance, so the null check never drops an entry.
			MessageData data = MessageData.makeMessageData(arr.optJSONObject(i));
			if (data != null) {
				msgList.add(data);
			}
		}

		return msgList;
	}

	public static MessageData makeMessageData(JSONObject json) {
		MessageData data = new MessageData();
		if (json != null) {
			data.id = json.optLong("id");
			data.userid = json.optLong("userid");
			data.refId = json.optLong("refId");
			data.pMsgId = json.optLong("pMsgId");
			data.uid = json.optInt("uid");
			data.utype = json.optInt("utype");
			data.unickName = json.optString("unickName");
			data.title = json.optString("title");
			data.content = json.optString("content");
			data.createTimeStr = json.optString("createTimeStr");
			data.uheaderImg = json.optString("uheaderImg");
			data.clickUrl = json.optString("clickUrl");
			data.type = json.optInt("type");
			data.redCount = json.optInt("redCount");
			data.replyContent=json.optString("replyContent");
			// Types 0 and 4 reuse message fields as impression fields: pMsgId becomes the id,
			// title the product name, uheaderImg the image and redCount the reply count.
			if(data.type==0||data.type==4){
				data.m_ImpressData=new ImpressData();
				data.m_ImpressData.createTime = data.createTimeStr;
				data.m_ImpressData.id = data.pMsgId;
				data.m_ImpressData.nickname = data.unickName;
				data.m_ImpressData.productName = data.title;
				data.m_ImpressData.imageurl = data.uheaderImg;
				data.m_ImpressData.replyCount=data.redCount;
			}
		}
		return data;
	}
}
