/*
 * Holds one outgoing message: the recipient id, the text and a caller-supplied key. msgId starts
 * null and is filled only through setMsgId.
 */
package com.vallalia.dangdi.bean;

public class MsgSend {
	private int toId;
	private String content;
	private Long msgId;
	private Long msgKey;

	public MsgSend(int uid, String cont, Long key) {
		toId = uid;
		content = cont;
		msgKey = key;
	}

	public String getContent() {
		return content;
	}

	public Long getMsgId() {
		return msgId;
	}

	public Long getMsgKey() {
		return msgKey;
	}

	public int getToId() {
		return toId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgId(Long msgid) {
		this.msgId = msgid;
	}

	public void setMsgKey(Long msgKey) {
		this.msgKey = msgKey;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}
}
