/*
 * Public-field holder for one order with no methods, so callers read and write each field
 * directly. stockMap starts as an empty HashMap keyed by String, and oid is a boxed Long that
 * stays null until assigned, unlike the primitive sId and pId, which start at 0.
 */
package com.vallalia.dangdi.bean;

import java.util.HashMap;
import java.util.Map;

public class DOrder
{
	public Long oid;
	
	public long sId;
	
	public String sName;
	
	public String sPhone;
	
	public String dispId;
	
	public long pId;
	
	public String pName;
	
	public String pSnapshot;
	
	public String pRefund;
	
	public String rateReplyUrl;
	
	public String rateUrl;
	
	public String refundNoteUrl;
	
	public String contactName;
	
	public String contactPhone;
	
	public String complainPhone;
	
	public int status;
	
	public int pVersion;
	
	public String startDate;
	
	public String endDate;
	
	public int adultCount;
	
	public int childCount;
	
	public int adultPrice;
	
	public int childPrice;
	
	public String contactDidTel;
	
	public int amountPrice;
	
	public Map<String, Stock> stockMap = new HashMap<String, Stock>();
	
	public int unReadReply;
	
	public boolean canComplain;
	
	public int refundType;
	
	public String remark;
	
	public String orderDate;
	
	public String reason;
	
	public int checkMobile;
	
	public int prompyType;
	
	public int refundAmount;
	
	public String today;
	
	public String token;
	
}
