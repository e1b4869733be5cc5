/*
 * Holds the summary of one private-message conversation: the peer's uid and name, the last message
 * and its send time, a send status and an unread counter.
 */
package com.vallalia.dangdi.bean;

public class LastPriMsg
{
	private int uid;
	private String lastMsg;
	private Long sendtime;
	private int unread = 0;
	private String headImagUrl;
	private String name;
	private int sendStatus;
	public LastPriMsg(int uid, String lastMsg, Long sendtime, int unread, String name, int sendStatus){
		this.uid = uid;
		this.lastMsg = lastMsg;
		this.sendtime = sendtime;
		this.unread = unread;
		// The avatar URL is built once from the uid here; setUid does not rebuild it, so changing
		// the uid later needs a matching setHeadImagUrl call.
		this.headImagUrl = "http://client.travelapp.example/user/user-head?uid=" + String.valueOf(uid);
		this.name = name;
		setSendStatus(sendStatus);
	}
	public String getHeadImagUrl()
	{
		return headImagUrl;
	}
	public String getLastMsg()
	{
		return lastMsg;
	}
	public String getName()
	{
		return name;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public Long getSendtime()
	{
		return sendtime;
	}
	public int getUid()
	{
		return uid;
	}
	
	public int getUnread()
	{
		return unread;
	}
	
	/**
	 * Adds one to the counter in place, whereas setUnread replaces it.
	 */
	public void increaseUnread(){
		unread++;
	}
	
	public void setHeadImagUrl(String headImagUrl){
		this.headImagUrl = headImagUrl;
	}
	public void setLastMsg(String lastMsg){
		this.lastMsg = lastMsg;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	public void setSendtime(Long sendtime){
		this.sendtime = sendtime;
	}
	public void setUid(int uid){
		this.uid = uid;
	}
	
	public void setUnread(int unread){
		this.unread = unread;
	}
 }
