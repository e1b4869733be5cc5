/*
 * Holds a status code, returned text and elapsed cost together; the constructor sets all three and
 * each setter can replace one afterwards.
 */
package com.vallalia.dangdi.bean;

public class ChannelRet
{
	private int stat;
	
	private String info;// 返回内容
	
	private long cost;// 耗时
	
	public ChannelRet(int stat, String info, long cost)
	{
		this.stat = stat;
		this.info = info;
		this.cost = cost;
	}
	
	public long getCost()
	{
		return cost;
	}
	
	public String getInfo()
	{
		return info;
	}
	
	public int getStat()
	{
		return stat;
	}
	
	public void setCost(long cost)
	{
		this.cost = cost;
	}
	
	public void setInfo(String info)
	{
		this.info = info;
	}
	
	public void setStat(int stat)
	{
		this.stat = stat;
	}
	
}
