/*
 * Plain field holder for one order with no logic. Every field starts at its Java default except
 * hasFav and hasCanceled, which start false, and commentType, which starts at 1.
 */
package com.vallalia.dangdi.bean;

public class OrderData {
	public long id;
	public long oid;
	public long productId;
	public String productImg;
	public String productName;
	public String desc;	
	public int orderStatus;
	public String statDescription;
	public String iconUrl;
	public int supplierStat;
	public String displayId;
	public String supplierText;
	public String JumpUrl;
	public String createTime;
	public String userDes;
	public int rateStatus;
	public boolean cancelStatus;
	public String commentUrl;
	public String cancelUrl;
	public String rateUrl;
	public String uncolUrl;
	public String data;
	public int replyCount;
	public boolean complain;
	public boolean hasFav = false;
	public int commentType = 1;
	public String comment;
	public boolean hasCanceled = false;
	public String complainPhone;
}
