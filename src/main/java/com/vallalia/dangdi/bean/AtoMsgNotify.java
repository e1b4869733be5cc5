/*
 * Mutable holder pairing an Ack with text content and an inDb flag; fields start null and false
 * until set.
 */
package com.vallalia.dangdi.bean;

public class AtoMsgNotify
{
	
	private Ack ack;

    private String content;
	
	private boolean inDb;
	
	public Ack getAck()
	{
		return ack;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public boolean isInDb()
	{
		return inDb;
	}
	
	public void setAck(Ack ack)
	{
		this.ack = ack;
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public void setInDb(boolean inDb)
	{
		this.inDb = inDb;
	}
	
}
