/*
 * Holds one chat message for display: sender name, date text, message text, message id, timestamp
 * and origin details, with a flag telling whether the message is the user's own. The six-argument
 * constructor fills the core fields at once and the rest come through setters. setDate(long) is
 * the one setter that derives its value, turning a long time into text through
 * DeviceUtil.GetTimeString with a string resource from the application context.
 */
package com.vallalia.dangdi.bean;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.util.DeviceUtil;

public class ChatMsgData
{
	private static final String TAG = ChatMsgData.class.getSimpleName();

	private String msgId;

	private Long timeStamp;

	private String userName;

	private String location;

	private String iconUrl;

	private String date;

	private String text;

	/**
	 * Defaults to true, so a message built with the no-argument constructor counts as the user's
	 * own until setMsgType(false) is called.
	 */
	private boolean isMyMessage = true;

	private int uid;

	private String origindes;

	private String originUrl;

	private int status;
	// 用来表示此消息的类型
	private String originSubType = "1";

	private String userHeadPara;

	private boolean currentSend = false;

	public ChatMsgData()
	{
		super();
	}

	public ChatMsgData(String name, String dateTime, String destination,
			boolean isMine, String msgId, long timeStamp0)
	{
		userName = name;
		date = dateTime;
		text = destination;
		isMyMessage = isMine;
		this.msgId = msgId;
		timeStamp = timeStamp0;

	}

	public void SetIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;

	}

	public boolean getCurrentSend()
	{
		return currentSend;
	}

	public String getDate()
	{
		return date;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public String getLocation()
	{
		return location;
	}

	public String getMsgId()
	{
		return msgId;
	}

	public boolean getMsgType()
	{
		return isMyMessage;
	}

	public String getOriginDes()
	{
		return origindes;
	}

	public String getOriginSubType()
	{
		return originSubType;
	}

	public String getOriginUrl()
	{
		return originUrl;
	}

	public int getStatus()
	{
		return status;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * timeStamp is a boxed Long; after the no-argument constructor it stays null until
	 * setTimeStamp runs, and unboxing it here then throws a NullPointerException.
	 */
	public long getTimeStamp()
	{
		return timeStamp;
	}

	public int getUid()
	{
		return uid;
	}

	public String getUserHeadPara()
	{
		return userHeadPara;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setCurrentSend(boolean currentSend)
	{
		this.currentSend = currentSend;
	}

	/**
	 * Needs the application context, since it reads R.string.call_dangdi; the six-argument
	 * constructor instead stores its dateTime string unchanged.
	 */
	public void setDate(long dateTime)
	{
		this.date = DeviceUtil.GetTimeString(dateTime, QunarApp.context()
				.getString(R.string.call_dangdi));
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setMsgId(String msgId)
	{
		this.msgId = msgId;
	}

	public void setMsgType(boolean isMine)
	{
		isMyMessage = isMine;
	}

	public void setOriginDes(String originDes)
	{
		origindes = originDes;
	}

	public void setOriginSubType(String originSubType)
	{
		this.originSubType = originSubType;
	}

	/**
	 * Writes the same field that getOriginUrl reads.
	 */
	public void setOriginSubUrl(String originSubUrl)
	{
		originUrl = originSubUrl;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setText(String destination)
	{
		text = destination;
	}

	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public void setUserHeadPara(String userHeadPara)
	{
		this.userHeadPara = userHeadPara;
	}

	public void setUserName(String string)
	{
		userName = string;
	}

}
