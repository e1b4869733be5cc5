/*
 * Holds one message record: an Ack carrying the ids, two Long times, sender name, content type and
 * content, plus int send and read statuses. The constructor sets every field, passing sendTime
 * through setSendTime, and toString joins a subset into one line.
 */
package com.vallalia.dangdi.bean;

public class AtoMsgPri {
	private Ack ack;
	private Long time;
	private Long sendTime;
	private String fromName;
	private String contentType;
	private String content;
	private int sendedMsgStatus;
	private int readStatus;

	public AtoMsgPri(Ack ack, Long time, Long sendTime, String fromName,
			String contentType, String content, int sendedMsgStatus,
			int readStatus) {
		super();

		this.ack = ack;
		this.time = time;
		setSendTime(sendTime);
		this.fromName = fromName;
		this.contentType = contentType;
		this.content = content;
		this.sendedMsgStatus = sendedMsgStatus;
		this.readStatus = readStatus;

	}

	public Ack getAck() {
		return ack;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFromName() {
		return fromName;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public int getSendedMsgStatus() {
		return sendedMsgStatus;
	}

	public Long getTime() {
		return time;
	}

	/**
	 * Returns the int readStatus as is, despite the is prefix.
	 */
	public int isReadStatus() {
		return readStatus;
	}

	public void setAck(Ack ack) {
		this.ack = ack;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSendedMsgStatus(int sendedMsgStatus) {
		this.sendedMsgStatus = sendedMsgStatus;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * Dereferences ack, so ack must be non-null; with time 5, msgId 9, fromId 1, toId 2, content
	 * "hi" and statuses 0 and 1 it gives "5 9 1 2 hi 0 1", leaving out fromName, contentType and
	 * sendTime.
	 */
	@Override
	public String toString() {
		return time + " " + ack.msgId + " " + ack.fromId + " " + ack.toId + " "
				+ content + " " + sendedMsgStatus + " " + readStatus;
	}

}
