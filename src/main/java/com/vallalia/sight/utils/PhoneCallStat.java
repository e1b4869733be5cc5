/*
 * Keeps one shared, in-memory list of phone-call statistics, merges repeated calls into counters,
 * and serializes the list to a delimited string and back. The Add methods either raise the count
 * on a matching entry or append a new PhoneCall. Each PhoneCall fills only the one nested record
 * that fits its numeric type. toMsgString joins every record with "|*|" and empties the list,
 * while load parses that format back and appends entries. All of these methods read and change the
 * same mcall list, reached through getInstance.
 */
package com.vallalia.sight.utils;

import java.util.ArrayList;

/// <summary>
/// 统计拨打电话的数据
/// </summary>
public class PhoneCallStat {

	/**
	 * Holds the records in insertion order, and serialization keeps that order. The list is public
	 * and is changed with no locking.
	 */
	public ArrayList<PhoneCall> mcall = null;
	/**
	 * Lazily created shared instance; destroy sets it back to null.
	 */
	protected static PhoneCallStat singleInstance = null;
	/**
	 * Private, so instances come only from getInstance, and each new instance starts with an empty
	 * list.
	 */
	private PhoneCallStat()
	{
		mcall = new ArrayList<PhoneCall>();
	}	
	/**
	 * The first call, or the first call after destroy, builds a new instance with an empty list.
	 * Later calls return that same object.
	 */
	public static PhoneCallStat getInstance()
	{
		 if ( singleInstance == null )
		 {
			 singleInstance = new PhoneCallStat();
		 }
		 return singleInstance;
	}
	
	
	/**
	 * Package-private; toMsgString calls it after exporting so that the same records are not
	 * reported twice.
	 */
	void clean()
	{
		mcall.clear();
	}
	
	/**
	 * Only drops the static reference; the list is not cleared. Code still holding the old
	 * instance keeps its entries, and the next getInstance returns a fresh, empty one.
	 */
	public void destroy()
	{
		singleInstance = null;
	}
	
	/**
	 * 加载统计数据
	@param  str  统计字符串“1|#|A|#|B|#参数2...|*|...”
	@return 无返回值；
	 */
	public void load(String str)
	{
		// Records are separated by "|*|" and fields by "|#|". Both are escaped because split takes
		// a regular expression. Entries are appended to mcall without merging, so loading the same
		// string twice doubles every entry.
		String[] ss = str.split("\\|\\*\\|");
		for (int i=0;i<ss.length;i++){
			String s = ss[i];
			// Skips the empty piece left by a leading "|*|" or by two separators in a row.
			if(s.length() == 0) continue;
			
			String[] itemData = s.split("\\|\\#\\|");
			// String.split drops trailing empty strings, so a record made only of "|#|" separators
			// gives an array of length 0.
			if(itemData.length<=0) continue;	
			String itemType = itemData[0];		
			PhoneCall call = null;
			// Each type needs an exact field count, counting the type itself. A record with any
			// other count, or with an unknown type, is dropped without notice.
			if(itemType.equals("1")){
				//flightAgentCall
				if(itemData.length==7){
					call = new PhoneCall(1);
					call.flightAgentCall.code = itemData[1];
					call.flightAgentCall.date = itemData[2];
					call.flightAgentCall.agentid = itemData[3];
					call.flightAgentCall.phone = itemData[4];
					call.flightAgentCall.calltime = itemData[5];
		        	// Integer.parseInt throws NumberFormatException for a count that is not an
		        	// integer. That exception stops the whole load, and records already added stay
		        	// in the list.
		        	call.flightAgentCall.count = Integer.parseInt(itemData[6]);
		        	mcall.add(call);
				}
			}else if(itemType.equals("2")){
				//hotelAgentCall
				if(itemData.length==7){
					call = new PhoneCall(2);
					call.hotelAgentCall.seqid = itemData[1];
					call.hotelAgentCall.date = itemData[2];
					call.hotelAgentCall.agentid = itemData[3];
					call.hotelAgentCall.phone = itemData[4];
					call.hotelAgentCall.calltime = itemData[5];
		        	call.hotelAgentCall.count = Integer.parseInt(itemData[6]);
		        	mcall.add(call);
				}
			}
			else if(itemType.equals("3")){
				//hotelCall
				if(itemData.length==5){
					// For example, "3|#|H1|#|p1|#|t1|#|2" splits into 5 fields, giving seqid "H1",
					// phone "p1", calltime "t1" and count 2.
					call = new PhoneCall(3);
					call.hotelCall.seqid = itemData[1];
					call.hotelCall.phone = itemData[2];				
					call.hotelCall.calltime = itemData[3];
					call.hotelCall.count = Integer.parseInt(itemData[4]);
		        	mcall.add(call);
				}
			}
			else if(itemType.equals("4")){
				//hotelcallp
				if(itemData.length==5){
					call = new PhoneCall(4);
					call.hotelCallP.seqid = itemData[1];
					call.hotelCallP.phone = itemData[2];
					call.hotelCallP.calltime = itemData[3];
		        	call.hotelCallP.count = Integer.parseInt(itemData[4]);
		        	mcall.add(call);
				}
			}
			else if(itemType.equals("7")){
				//tts orderconfirm
				if(itemData.length==5){
					call = new PhoneCall(7);
					call.ttsOrderConfirmCall.orderid = itemData[1];
					call.ttsOrderConfirmCall.phone = itemData[2];
					call.ttsOrderConfirmCall.calltime = itemData[3];
					call.ttsOrderConfirmCall.count = Integer.parseInt(itemData[4]);
		        	mcall.add(call);
				}
			}
			else if(itemType.equals("6")){
				//orderDetail
				if(itemData.length==5){
					call = new PhoneCall(6);
					call.ttsOrderDetailCall.orderid = itemData[1];
					call.ttsOrderDetailCall.phone = itemData[2];
					call.ttsOrderDetailCall.calltime = itemData[3];
					call.ttsOrderDetailCall.count = Integer.parseInt(itemData[4]);
					mcall.add(call);
				}
			}
			else if(itemType.equals("5")){
				//orderFillin
				if(itemData.length==4){
					// Type 5 carries no id, so it has 4 fields: type, phone, calltime, count.
					call = new PhoneCall(5);
					call.ttsOrderFillinCall.phone = itemData[1];
					call.ttsOrderFillinCall.calltime = itemData[2];
					call.ttsOrderFillinCall.count = Integer.parseInt(itemData[3]);
					mcall.add(call);
				}
			}
			else if(itemType.equals("8")){
				//BackTicket
				if(itemData.length==4){
					call = new PhoneCall(8);
					// Types 8 and 9 have no calltime, so their 4 fields are type, orderid, phone,
					// count.
					call.ttsBackTicketCall.orderid = itemData[1];
					call.ttsBackTicketCall.phone = itemData[2];
					call.ttsBackTicketCall.count = Integer.parseInt(itemData[3]);
					mcall.add(call);
				}
			}
			else if(itemType.equals("9")){
				//Tgq
				if(itemData.length==4){
					call = new PhoneCall(9);
					call.ttsTgqCall.orderid = itemData[1];
					call.ttsTgqCall.phone = itemData[2];
					call.ttsTgqCall.count = Integer.parseInt(itemData[3]);
					mcall.add(call);
				}
			}
			else if(itemType.equals("10")){
				//Airport Number
				if(itemData.length==6){
					call = new PhoneCall(10);
					// The field order is name, phonetype, phonenum, calltime, count, which matches
					// AirportOrAirlineCall.toCallString.
					call.airportCall.name = itemData[1];
					call.airportCall.phonetype = itemData[2];
					call.airportCall.phonenum = itemData[3];					
					call.airportCall.calltime = itemData[4];
					call.airportCall.count = Integer.parseInt(itemData[5]);
					mcall.add(call);
				}
			}
			else if(itemType.equals("11")){
				//Airline Number
				if(itemData.length==6){
					call = new PhoneCall(11);
					call.airlineCall.name = itemData[1];
					call.airlineCall.phonetype = itemData[2];
					call.airlineCall.phonenum = itemData[3];					
					call.airlineCall.calltime = itemData[4];
					call.airlineCall.count = Integer.parseInt(itemData[5]);
					mcall.add(call);
				}
			}

		}
	}
	/**
	 * 导出统计数据并清空
	@return  统计字符串
	 */
	public String toMsgString()
	{
		// Builds the result by repeated string concatenation. An empty list gives "", and two
		// records A and B give "A|*|B".
		String allCallString = ""; 
		for ( int i=0;i< mcall.size(); )
		{
			String messageString =  mcall.get(i).toCallString();
			// Null or empty record strings are skipped, so no empty segment appears between
			// separators.
			if(messageString!=null && (messageString.length()>0)){
				if(allCallString.length()==0)
					allCallString=messageString; 
				else 
					allCallString+= "|*|"+messageString;
			}
			i++;
		}
		// The list is cleared only after the string is built. Each record is therefore exported
		// once, and a second call with no new Add returns "".
		clean();
		return allCallString;
	}
	/**
	* 1.机票代理商统计 
	*/
	public class FlightAgentCall{
		public FlightAgentCall(){
			// Every string starts as "", so the equalsIgnoreCase checks in the Add methods never
			// run on an unset field.
			code="";phone="";date="";calltime="";agentid="";count=0;
		}
		String code, phone, date ,agentid,calltime;
		int count ;
		
		public String toCallString(){
			// The field order code, date, agentid, phone, calltime, count must match indices 1 to
			// 6 read by the type-1 branch of load.
			String mesagea = "1"+"|#|"+code+"|#|"+date+"|#|"+agentid+"|#|"+
							 phone+"|#|"+calltime+"|#|"+count;
			return mesagea;
		}
	}

	/**
	* 2.酒店订单代理商电话 
	*/
	public class HotelAgentCall{
		public HotelAgentCall(){
			seqid="";phone="";date="";calltime="";agentid="";count=0;
		}
		String seqid, phone, date ,agentid,calltime;
		int count ;
		
		public String toCallString(){
			// Same order as type 1, with seqid in place of code, which keeps it in step with the
			// type-2 branch of load.
			String mesagea = "2"+"|#|"+seqid+"|#|"+date+"|#|"+agentid+"|#|"+
							 phone+"|#|"+calltime+"|#|"+count;
			return mesagea;
		}
	}
	/**
	* 3.其他酒店订单电话 
	*/
	public class HotelCall{
		public HotelCall(){
			seqid="";phone="";calltime="";count=0;
		}
		String seqid, phone, calltime;
		int count ;
		
		public String toCallString(){
			// Five fields, read back at indices 1 to 4 by the type-3 branch of load.
			String mesagea = "3"+"|#|"+seqid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
			return mesagea;
		}
	}
	/**
	* 4.酒店列表页联系
	*/
	public class HotelCallP{
		public HotelCallP(){
			seqid="";phone="";calltime="";count=0;
		}
		String seqid, phone, calltime;
		int count ;
		
		public String toCallString(){
			// Same layout as type 3, tagged "4".
			String messageString = "4"+"|#|"+seqid+"|#|"+phone +"|#|"+calltime+"|#|"+count;
			return messageString;
		}
	}
	
	/**
	* 5.TTS订单填写页电话
	*/
	public class TTSOrderFillinCall{
		public TTSOrderFillinCall(){
			phone="";calltime="";count=0;
		}
		String phone,  calltime;
		int count ;
		
		public String toCallString(){
			// Has no id field; load expects exactly these 4 fields for type 5.
			String messageString = "5"+"|#|"+phone +"|#|"+calltime+"|#|"+count;
			return messageString;
		}
	}
	/**
	* 6.抢票订单详情电话
	*/
	public class TTSOrderDetailCall{
		public TTSOrderDetailCall(){
			orderid="";phone="";calltime="";count=0;
		}
		String orderid,phone,calltime;
		int count ;
		
		public String toCallString(){
			// Five fields: tag 6, orderid, phone, calltime, count.
			String messageString = "6"+"|#|"+orderid+"|#|"+phone +"|#|"+calltime+"|#|"+count;
			return messageString;
		}
	}
	/**
	* 7.抢票订单确认电话
	*/
	public class TTSOrderConfirmCall{
		public TTSOrderConfirmCall(){
			orderid="";phone="";calltime="";count=0;
		}
		String orderid,phone,calltime;
		int count ;
		
		public String toCallString(){
			// Same layout as type 6, tagged "7".
			String messageString = "7"+"|#|"+orderid+"|#|"+phone +"|#|"+calltime+"|#|"+count;
			return messageString;
		}
	}
	/**
	* 8.抢票退票详情电话
	*/
	public class TTSBackTicketCall{
		public TTSBackTicketCall(){
			orderid="";phone="";count=0;
		}
		String orderid,phone;
		int count ;
		
		public String toCallString(){
			// Only 4 fields, with no calltime, which matches the length check for type 8 in load.
			String messageString = "8"+"|#|"+orderid+"|#|"+phone +"|#|"+count;
			return messageString;
		}
	}
	/**
	* 9.抢票退改签界面
	*/
	public class TTSTGQCall{
		public TTSTGQCall(){
			orderid="";phone="";count=0;
		}
		String orderid,phone;
		int count ;
		
		public String toCallString(){
			// Only 4 fields, with no calltime, which matches the length check for type 9 in load.
			String messageString = "9"+"|#|"+orderid+"|#|"+phone +"|#|"+count;
			return messageString;
		}
	}
	/**
	* 10/11 机场或航空公司电话（均以类型10输出）
	*/
	public class AirportOrAirlineCall{
		/**
		 * One class serves both type 10 and type 11; PhoneCall stores it in airportCall or in
		 * airlineCall.
		 */
		public AirportOrAirlineCall(){
			name="";phonetype="";phonenum="";calltime="";count=0;
		}
		String name,phonetype,phonenum,calltime;
		int count ;
		
		public String toCallString(){
			String messageString = "10"+"|#|"+name +"|#|"+phonetype+"|#|"+phonenum +"|#|"+calltime+"|#|"+count;
			return messageString;
		}
	}

	/**
	* 单条电话统计记录，按类型持有对应的数据
	*/
	public class PhoneCall{

		/**
		 * Chooses which nested record is non-null; every branch that reads a record has to test
		 * type first.
		 */
		int type;
		FlightAgentCall flightAgentCall ;
		HotelAgentCall  hotelAgentCall  ;
		HotelCall  hotelCall  ;
		HotelCallP hotelCallP ;
		//tts 
		TTSOrderConfirmCall ttsOrderConfirmCall;
		TTSOrderDetailCall ttsOrderDetailCall;
		TTSOrderFillinCall ttsOrderFillinCall;
		TTSBackTicketCall ttsBackTicketCall;
		TTSTGQCall     ttsTgqCall;
		AirportOrAirlineCall airportCall;
		AirportOrAirlineCall airlineCall;
		
		
		/**
		 * Inner, non-static class, so each PhoneCall keeps a reference to the PhoneCallStat that
		 * created it. All nested references start as null, and then exactly one is created.
		 */
		public PhoneCall(int typ){
			hotelCall  = null;
			hotelAgentCall  = null;
			flightAgentCall  = null;
			hotelCallP = null;
			ttsOrderConfirmCall    = null;
			ttsOrderDetailCall     = null;
			ttsOrderFillinCall     = null;
			ttsBackTicketCall      = null;
			ttsTgqCall             = null;
			airportCall       =null;
			airlineCall = null;
			
			type = typ;
			// Type 4 has no explicit test; it and any other number not listed fall through to
			// HotelCallP, so an unknown type still yields a usable record.
			if(type==1)flightAgentCall = new FlightAgentCall();
			else if(type==2)hotelAgentCall = new HotelAgentCall();
			else if(type==3)hotelCall = new HotelCall();
			else if(type==7)ttsOrderConfirmCall = new TTSOrderConfirmCall();
			else if(type==6)ttsOrderDetailCall = new TTSOrderDetailCall();
			else if(type==5)ttsOrderFillinCall = new TTSOrderFillinCall();
			else if(type==8)ttsBackTicketCall = new TTSBackTicketCall();
			else if(type==9)ttsTgqCall = new TTSTGQCall();
			else if(type==10)airportCall = new AirportOrAirlineCall();
			else if(type==11)airlineCall = new AirportOrAirlineCall();
			else
			hotelCallP = new HotelCallP();
		}
		
		/**
		 * The branches must match the constructor's branches one for one; a type routed to a
		 * different record here would read a null field. Unknown types print as a type-4 record.
		 */
		public String toCallString(){
			String messageString = "";
			if(type==1)messageString=flightAgentCall.toCallString();
			else if(type==2)messageString=hotelAgentCall.toCallString();
			else if(type==3)messageString=hotelCall.toCallString();
			else if(type==7)messageString=ttsOrderConfirmCall.toCallString();
			else if(type==6)messageString=ttsOrderDetailCall.toCallString();
			else if(type==5)messageString=ttsOrderFillinCall.toCallString();
			else if(type==8)messageString=ttsBackTicketCall.toCallString();
			else if(type==9)messageString=ttsTgqCall.toCallString();
			else if(type==10)messageString=airportCall.toCallString();
			else if(type==11)messageString=airlineCall.toCallString();
			else  				messageString=hotelCallP.toCallString();
			return messageString;
		}
	}
	
	/**
	 * Looks for an existing type-1 entry with the same flight code, agent id and phone. The
	 * comparison ignores case, and equalsIgnoreCase returns false for a null argument.
	 */
	public void AddFlightAgentCall(String flightcode, 
			String phoneNum, String date,String calltime,String agentid){
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==1){
        		// The loop has no break, so every matching entry is incremented. A match updates
        		// only count; date and calltime keep the values from the first call.
        		if(call.flightAgentCall.code.equalsIgnoreCase(flightcode)&&
        				call.flightAgentCall.agentid.equalsIgnoreCase(agentid)){
        			//如果已经存在，则次数+1
        			if(call.flightAgentCall.phone.equalsIgnoreCase(phoneNum)){
        			call.flightAgentCall.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
        		}
        	}
        }
        // When nothing matched, a new entry starts with count 1. Calling twice with identical keys
        // therefore gives a single entry with count 2.
        if(!flag){ //如果不存在
        	   call = new  PhoneCallStat.PhoneCall(1);
	           call.flightAgentCall.code  = flightcode;
	           call.flightAgentCall.phone = phoneNum;
	           call.flightAgentCall.date  = date;
	           call.flightAgentCall.agentid = agentid;
	           call.flightAgentCall.count = 1;
	           call.flightAgentCall.calltime = calltime;
		       mcall.add( call );
          }        
    }
	
	/**
	 * Same merge rule as AddFlightAgentCall, keyed on seqid, agentid and phone. The hotelcode
	 * argument is stored as seqid.
	 */
	public void AddHotelAgentCall(String hotelcode,  String phoneNum, 
			String date,String calltime,String agentid){
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==2){
        		if(call.hotelAgentCall.seqid.equalsIgnoreCase(hotelcode)&&
        				call.hotelAgentCall.agentid.equalsIgnoreCase(agentid)){
        			//如果已经存在，则次数+1
        			if(call.hotelAgentCall.phone.equalsIgnoreCase(phoneNum)){
        			call.hotelAgentCall.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
    			}
        	}
        }
        if(!flag){ //如果不存在
        	   call = new PhoneCall(2);
	           call.hotelAgentCall.seqid  = hotelcode;
	           call.hotelAgentCall.phone = phoneNum;
	           call.hotelAgentCall.date  = date;
	           call.hotelAgentCall.agentid = agentid;
	           call.hotelAgentCall.count = 1;
	           call.hotelAgentCall.calltime = calltime;
		       mcall.add( call );
          }        
    }
    
    /**
     * Merge key is seqid plus phone. The calltime of later matching calls is ignored.
     */
    public void AddHotelCall(String hotelcode,  String phoneNum,String calltime){
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==3){
        		if(call.hotelCall.seqid.equalsIgnoreCase(hotelcode)){
        			//再判断手机
        			if(call.hotelCall.phone.equalsIgnoreCase(phoneNum)){
        			//如果已经存在，则次数+1
        				call.hotelCall.count++;
        				mcall.set(i, call);
        				flag = true;
        			}
        		}
        	}
        }
        
        if(!flag){ //如果不存在
        	   call = new PhoneCall(3);
	           call.hotelCall.seqid  = hotelcode;
	           call.hotelCall.phone = phoneNum; 
	           call.hotelCall.count =1;
	           call.hotelCall.calltime = calltime;
		       mcall.add( call );
          }
    }
    /**
     * Same rule as AddHotelCall, but for type-4 entries, which serialize with tag "4".
     */
    public void AddHotelCallP(String hotelcode,  String phoneNum, String calltime ){
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==4){
        		if(call.hotelCallP.seqid.equalsIgnoreCase(hotelcode)){
        			//再判断
        			if(call.hotelCallP.phone.equalsIgnoreCase(phoneNum)){
        			//如果已经存在，则次数+1
        			call.hotelCallP.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
        		}
        	}
        }
        if(!flag){ //如果不存在
        	   call = new PhoneCall(4);
	           call.hotelCallP.seqid  = hotelcode;
	           call.hotelCallP.phone = phoneNum;
	           call.hotelCallP.count = 1;
	           call.hotelCallP.calltime = calltime;
		       mcall.add( call );
        }
    }
    //----------------------------------------------------------
    public void AddTTSOrderConfirm(String orderid, String phoneNum,String calltime)
    {
        // Merge key is orderid plus phone for type-7 entries; only the first calltime is kept.
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==7){
        		if(call.ttsOrderConfirmCall.orderid.equalsIgnoreCase(orderid)){
        			//再判断手机
        			if(call.ttsOrderConfirmCall.phone.equalsIgnoreCase(phoneNum)){
	        		//如果已经存在，则次数+1
	        		call.ttsOrderConfirmCall.count++;
	        		mcall.set(i, call);
	        		flag = true;
        			}
        		}
        	}
        }
        if(!flag){ //如果不存在
        	   call = new PhoneCall(7);
	           call.ttsOrderConfirmCall.orderid  = orderid;
	           call.ttsOrderConfirmCall.calltime = calltime;
	           call.ttsOrderConfirmCall.phone = phoneNum;
	           call.ttsOrderConfirmCall.count = 1;
		       mcall.add( call );
        }
    }
    /**
     * Same as AddTTSOrderConfirm, but it matches and creates type-6 entries.
     */
    public void AddTTSOrderDetailCall(String orderid, String phoneNum,String calltime)
    {
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==6){
        		if(call.ttsOrderDetailCall.orderid.equalsIgnoreCase(orderid)){
        			//再判断手机
        			if(call.ttsOrderDetailCall.phone.equalsIgnoreCase(phoneNum)){
        			//如果已经存在，则次数+1
        			call.ttsOrderDetailCall.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
        		}
        	}
        }
        
        if(!flag){ //如果不存在
        	   call = new PhoneCall(6);
	           call.ttsOrderDetailCall.orderid  = orderid;
	           call.ttsOrderDetailCall.calltime = calltime;
	           call.ttsOrderDetailCall.phone = phoneNum;
	           call.ttsOrderDetailCall.count = 1;
		       mcall.add( call );
        }
    }
    /**
     * The key is phone alone, so calls from one phone merge into one type-5 entry whatever the
     * calltime.
     */
    @Deprecated
    public void AddTTSOrderFillinCall(String phoneNum,String calltime)
    {
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==5){
        		if(call.ttsOrderFillinCall.phone.equalsIgnoreCase(phoneNum))
        		{
        			//如果已经存在，则次数+1
        			call.ttsOrderFillinCall.count++;
        			mcall.set(i, call);
        			flag = true;

        		}
        	}
        }
        
        if(!flag){ //如果不存在
        	   call = new PhoneCall(5);
	           call.ttsOrderFillinCall.phone = phoneNum;
	           call.ttsOrderFillinCall.count = 1;
	           call.ttsOrderFillinCall.calltime = calltime;
		       mcall.add( call );  
		      
        }
    }
    /**
     * Key is orderid plus phone; no calltime is recorded for type 8.
     */
    @Deprecated
    public void AddTTSBackTicketCall(String orderid, String phoneNum)
    {
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==8){
        		if(call.ttsBackTicketCall.orderid.equalsIgnoreCase(orderid))
        		{
        			if(call.ttsBackTicketCall.phone.equalsIgnoreCase(phoneNum)){
        			//如果已经存在，则次数+1
        			call.ttsBackTicketCall.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
        		}
        	}
        }
        
        if(!flag){ //如果不存在
        	   call = new PhoneCall(8);
	           call.ttsBackTicketCall.orderid  = orderid;
	           call.ttsBackTicketCall.phone= phoneNum;
	           call.ttsBackTicketCall.count =  1;
		       mcall.add( call );
        }
    }
    /**
     * Key is orderid plus phone; no calltime is recorded for type 9.
     */
    @Deprecated
    public void AddTTSTgqCall(String orderid, String phoneNum)
    {
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==9){
        		if(call.ttsTgqCall.orderid.equalsIgnoreCase(orderid))
        		{
        			if(call.ttsTgqCall.phone.equalsIgnoreCase(phoneNum)){
        			//如果已经存在，则次数+1
        			call.ttsTgqCall.count++;
        			mcall.set(i, call);
        			flag = true;
        			}
        		}
        	}
        }
        if(!flag){ //如果不存在
        	   call = new PhoneCall(9);
	           call.ttsTgqCall.orderid  = orderid;
	           call.ttsTgqCall.phone= phoneNum;
	           call.ttsTgqCall.count =  1;
		       mcall.add( call );
        }
    }
	
    /**
     * Key is phonenum plus name; phonetype is stored on creation but not compared. For example,
     * the same number and name with a different phonetype still raise the existing count.
     */
    public void AddFlightAirportCall(String phoneNum,String calltime,String name,String phonetype)
    {
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==10){
        		if(call.airportCall.phonenum.equalsIgnoreCase(phoneNum)){
        			//再判断名称
        			if(call.airportCall.name.equalsIgnoreCase(name)){
        			//如果已经存在，则次数+1
        				call.airportCall.count++;
	            		mcall.set(i, call);
        				flag = true; 
        			}
        		}
        	}
        }
        if(!flag){ //如果不存在
        	   call = new PhoneCall(10);
	           call.airportCall.phonenum  = phoneNum;
	           call.airportCall.calltime = calltime;
	           call.airportCall.phonetype = phonetype;
	           call.airportCall.name = name;
	           call.airportCall.count = 1;
		       mcall.add( call );
        }
    }
    
    /**
     * Key is phonenum plus name, checked only among type-11 entries, so a type-10 entry with the
     * same number is not merged.
     */
    public void AddFlightAirlineCall(String phoneNum,String calltime,String name){
        boolean flag =false;
        PhoneCallStat.PhoneCall call ;
        //如果已经存在，次数加1
        for(int i=0;i< mcall.size(); i++){
        	call = (PhoneCall) mcall.get(i);
        	if(call.type==11){
        		if(call.airlineCall.phonenum.equalsIgnoreCase(phoneNum)){
        			//再判断名称
        			if(call.airlineCall.name.equalsIgnoreCase(name)){
        			//如果已经存在，则次数+1
        				call.airlineCall.count++;
	            		mcall.set(i, call);
        				flag = true; 
        			}
        		}
        	}
        }
        if(!flag){ //如果不存在
        		   call = new PhoneCall(11);
	        	   call.airlineCall.phonenum  = phoneNum;
	        	   call.airlineCall.calltime = calltime;
		           // This method takes no phone type, so the field is set to "" and the serialized
		           // record has an empty phonetype segment.
		           call.airlineCall.phonetype = "";
		           call.airlineCall.name = name;
		           call.airlineCall.count = 1;
		           mcall.add( call );
        }
	}
    
}
