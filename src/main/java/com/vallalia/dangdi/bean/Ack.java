/*
 * Plain holder for a type code, two int ids and a Long message id, all set by the constructor.
 */
package com.vallalia.dangdi.bean;

public class Ack
{
	
	public int fromId;
	
	public int toId;
	
	public Long msgId;
	
	public int type;
	
	public Ack(int type, int fromId, int toId, Long msgId)
	{
		this.type = type;
		this.fromId = fromId;
		this.toId = toId;
		this.msgId = msgId;
	}
}
