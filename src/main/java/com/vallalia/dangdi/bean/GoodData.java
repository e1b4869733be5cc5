/*
 * Turns one product-detail JSON object into a flat GoodData record whose public fields are read
 * directly. makeGoodData is the only builder: it walks the optional sections productSummary,
 * productSchedules, priceCalendar, comments, productFee and supplier. From them it copies scalars
 * and builds the image list, the schedule list, the price calendar and the comment list.
 * FindImageIndex and the two getCalendarData overloads then search those lists. Absent keys fall
 * back to org.json defaults (0, false, empty string), while absent arrays leave their list fields
 * null.
 */
package com.vallalia.dangdi.bean;

import com.vallalia.dangdi.Adapter.FavAdapter;
import com.vallalia.sight.model.response.sight.SightImageListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodData{
	/**
	 * makeGoodData never fills this, so it stays an empty calendar entry until some other code
	 * assigns it.
	 */
	public CalendarData m_currentCalender = new CalendarData();
	public String today;
	public boolean needLogin;
	/**
	 * Filled in display order: the main picture first when productSummary exists, then every
	 * schedule image in schedule order, so an index here follows that sequence.
	 */
	public ArrayList<SightImageListResult.SightImage> m_imageList;
	public String takeoffDate;
	public int productPrice;
	public int marketPrice;
	public int belongCity;
	public long createTime;
	public String cityCode;
	public String content;
	public int creditScore;
	public int goodcommentScore;
	public long id;
	public int inventory;
	public int longtermAdultPrice;
	public boolean longtermMode;
	public String mainPic;
	public boolean existsSelfFeeTag;
	public boolean existsShoppingTag;
	public boolean existsInsuranceTag;
	public boolean existsOnDoorTag;
	public boolean oldNative;
	public String name;
	public long operateTime;
	public int preDayType;
	public int orderCount;
	public int preDays;
	public int saleCount;
	public int preHours;
	public int prodVersion;
	public long setupTime;
	public int supplierId;
	public String teamDesc;
	public String telphone;
	public String particularInfo;
	public int travelDays;
	public int trustScore;
	public int type;
	public int version;
	public boolean online;
	public String specialTips;
	public int adultPrice;
	public int days;
	public int roadTime;
	public String imgSmallSuffix;
	public String imgNormalSuffix;
	/**
	 * Null unless the JSON has a schedules array; each entry keeps its own thumbnail list built
	 * with the same suffixes as m_imageList.
	 */
	public List<XingChengData> m_xingchengList;

	public String priceComment;
	public String startDate;
	public String endDate;
	public String status;
	/**
	 * Null when priceCalendar or its items array is missing, which is why both getCalendarData
	 * overloads test it first.
	 */
	public List<CalendarData> m_calendarData;
	/**
	 * -1 means no child price was sent; makeGoodData overwrites it only when productSummary has a
	 * childPrice key, so a sent value of 0 stays distinct from absence.
	 */
	public int childPrice = -1;
	public int resertHintUpdate;
	public int resertDail;
	public String comment_type;
	public String viewUrl;
	public int commentCount;
	public int goodScore;
	public String summaryInfo;
	/**
	 * Null when the comments section has no listComment array; each element comes from
	 * CommentData.makeCommentData.
	 */
	public List<CommentData> m_commentData;
	public String feeNotes;
	public String refundNotes;
	public int fee_count;
	public String fee_items;
	public int required_count;
	public String required_items;
	public int required_money;
	public int unrequired_count;
	public String unrequired_items;
	public int unrequired_money;
	public boolean CONTRACT;
	public boolean IDCARD;
	public boolean LICENSE;
	public long suppler_id;
	public String suppler_location;
	public String suppler_description;
	public boolean CONTENT_IS_REAL;
	public boolean LOCAL_TOUR;
	public long suppler_qunarId;
	public String suppler_qunarName;
	public int reputationRank;
	public boolean DEPARTURE_GUARANTEE;
	public boolean INVOICE_PROVIDE;
	public String supplierName;
	public String shopName;
	public int suppler_status;
	public String suppler_tel;
	public boolean collected;
	public double successOrderRate;
	
	/**
	 * Linear search comparing each image's big URL with url by equals; it returns 0 both when the
	 * first image matches and when nothing matches or the list is null, so a miss lands on the
	 * first position.
	 */
	public int FindImageIndex(String url){
		if(null != this.m_imageList){
			for(int i = 0 ; i < this.m_imageList.size(); i++){
				if(this.m_imageList.get(i).big.equals(url)){
					return i;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the entry at index, or null when the calendar is null or index is at or past its
	 * size; with three entries, index 3 gives null.
	 */
	public CalendarData getCalendarData(int index){
		if(null != this.m_calendarData && index < m_calendarData.size()){
			return this.m_calendarData.get(index);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the first entry whose date contains the key as a substring, so a short key matches
	 * the earliest entry that includes it; entries "ab12" and "cd12" with key "12" give "ab12".
	 * Returns null when the calendar is null or nothing matches.
	 */
	public CalendarData getCalendarData(String date){
		if(null != this.m_calendarData){
			for(int i = 0 ; i < this.m_calendarData.size(); i++){
				if(m_calendarData.get(i).date.contains(date)){
					return this.m_calendarData.get(i);
				}
			}
			
			return null;
		}else{
			return null;
		}
	}
	
	
	/**
	 * Returns null only for null input; every section is optional, and a missing one leaves its
	 * fields at defaults, so a partial response still yields an object.
	 */
	public static GoodData makeGoodData(JSONObject data){
		if(null == data){
			return null;
		}else{
			GoodData g = new GoodData();
			// Created before any section is read so the image list exists, possibly empty, even
			// when productSummary and productSchedules are both missing.
			g.m_imageList = new ArrayList<SightImageListResult.SightImage>();
			g.existsSelfFeeTag = data.optBoolean("existsSelfFeeTag");
			g.existsShoppingTag = data.optBoolean("existsShoppingTag");
			g.existsInsuranceTag = data.optBoolean("existsInsuranceTag");
			g.existsOnDoorTag = data.optBoolean("existsOnDoorTag");
			g.needLogin = data.optBoolean("needLogin");
			g.oldNative = data.optBoolean("oldNative");
			g.today = data.optString("today");
			g.specialTips = data.optString("specialTips");
			g.collected = data.optBoolean("collected");
			
			g.takeoffDate = data.optString("takeoffDate");
			JSONObject productSummary = data.optJSONObject("productSummary");
			if(null != productSummary){
				g.productPrice = productSummary.optInt("productPrice");
				g.belongCity = productSummary.optInt("summaryData");
				// The has() guard keeps the -1 default; optInt alone would store 0 for a missing
				// key and hide that no child price was sent.
				if(productSummary.has("childPrice")){
					g.childPrice = productSummary.optInt("childPrice");
				}
				g.createTime = productSummary.optLong("createTime");
				g.cityCode = productSummary.optString("cityCode");
				g.content = productSummary.optString("content");
				g.creditScore = productSummary.optInt("creditScore");
				g.goodcommentScore = productSummary.optInt("goodcommentScore");
				g.id = productSummary.optLong("id");
				g.inventory = productSummary.optInt("inventory");
				g.longtermAdultPrice = productSummary.optInt("longtermAdultPrice");
				g.longtermMode = productSummary.optBoolean("longtermMode");
				g.mainPic = productSummary.optString("mainPic");
				// The main picture goes in first, with the same URL for big and small, making it
				// index 0 of m_imageList.
				SightImageListResult.SightImage sightImage = new SightImageListResult.SightImage();
				sightImage.big = g.mainPic;
				sightImage.small = g.mainPic;
				g.m_imageList.add(sightImage);
				g.name = productSummary.optString("name");
				g.operateTime = productSummary.optLong("operateTime");
				g.preDayType = productSummary.optInt("preDayType");
				g.orderCount = productSummary.optInt("orderCount");
				g.preDays = productSummary.optInt("preDays");
				g.saleCount = productSummary.optInt("saleCount");
				g.marketPrice = productSummary.optInt("marketPrice");
				g.prodVersion = productSummary.optInt("prodVersion");
				g.supplierId = productSummary.optInt("supplierId");
				g.teamDesc = productSummary.optString("teamDesc");
				g.telphone = productSummary.optString("telphone");
				g.particularInfo = productSummary.optString("particularInfo");
				g.travelDays = productSummary.optInt("travelDays");
				g.trustScore = productSummary.optInt("trustScore");
				g.type = productSummary.optInt("type");
				g.version = productSummary.optInt("version");
				if(null != productSummary.optJSONObject("extMap")){
					g.online = productSummary.optJSONObject("extMap").optBoolean("online");
				}
			}
			
			JSONObject productSchedules = data.optJSONObject("productSchedules");
			if(null != productSchedules){
				g.days = productSchedules.optInt("days");
				g.roadTime = productSchedules.optInt("roadTime");
				// The suffixes must be read before the schedules loop because each image URL below
				// is built by appending them.
				g.imgNormalSuffix = productSchedules.optString("imgNormalSuffix");
				g.imgSmallSuffix = productSchedules.optString("imgSmallSuffix");
				
				JSONArray schedules = productSchedules.optJSONArray("schedules");
				if(null != schedules){
					g.m_xingchengList = new ArrayList<XingChengData>();
					for(int i = 0 ; i < schedules.length(); i++){
						JSONObject jsonData = schedules.optJSONObject(i);
						// Array elements that are not JSON objects are skipped, so the list can be
						// shorter than the array.
						if(null != jsonData){
							XingChengData xingChengData = new XingChengData();
							xingChengData.content = jsonData.optString("content");
							xingChengData.time = jsonData.optString("time");
							xingChengData.title = jsonData.optString("title");
								JSONArray imgs = jsonData.optJSONArray("imgs");
								if(null != imgs){
									xingChengData.m_favList = new ArrayList<FavAdapter.FavGoodData>();
									for(int j = 0 ; j < imgs.length(); j++){
										FavAdapter.FavGoodData favGoodData = new FavAdapter.FavGoodData();
										// Each raw image string gets the small suffix for the
										// thumbnail and the normal suffix for the full URL; image
										// "p" with suffixes "_s" and "_n" gives "p_s" and "p_n". A
										// missing suffix is the empty string, which leaves the raw
										// string unchanged.
										favGoodData.imgUrl = imgs.optString(j) + g.imgSmallSuffix;
										favGoodData.url = imgs.optString(j) + g.imgNormalSuffix;
										xingChengData.m_favList.add(favGoodData);
										
										SightImageListResult.SightImage img = new SightImageListResult.SightImage();
										img.big = favGoodData.url;
										img.small = favGoodData.imgUrl;
										// Every schedule image is also appended to the shared
										// m_imageList, so FindImageIndex can find it by its full
										// URL.
										g.m_imageList.add(img);
									}
								}
							
							g.m_xingchengList.add(xingChengData);
						}
					}
				}
			}
			
			JSONObject priceCalendar = data.optJSONObject("priceCalendar");
			if(null != priceCalendar){
				g.priceComment = priceCalendar.optString("priceComment");
				g.startDate = priceCalendar.optString("startDate");
				g.endDate = priceCalendar.optString("endDate");
				g.status = priceCalendar.optString("status");
				JSONArray items = priceCalendar.optJSONArray("items");
				if(null != items){
					g.m_calendarData = new ArrayList<CalendarData>();
					for(int i = 0 ; i < items.length(); i++){
						JSONObject item = items.optJSONObject(i);
						if(null != item){
							CalendarData calendarData = new CalendarData();
							calendarData.date = item.optString("date");
							// Same has() guard as the product-level child price, so days without
							// childPrice keep -1.
							if(item.has("childPrice")){
								calendarData.childPrice = item.optInt("childPrice");
							}
							calendarData.inventory = item.optInt("inventory");
							calendarData.price = item.optInt("price");
							
							g.m_calendarData.add(calendarData);
						}
					}
				}
			}
			
			JSONObject comments = data.optJSONObject("comments");
			if(null != comments){
				g.comment_type = comments.optString("type");
				g.viewUrl = comments.optString("viewUrl");
				g.commentCount = comments.optInt("commentCount");
				g.goodScore = comments.optInt("goodScore");
				g.summaryInfo = comments.optString("summaryInfo");
				JSONArray listComment = comments.optJSONArray("listComment");
				if(null != listComment){
					g.m_commentData = new ArrayList<CommentData>();
					for(int i = 0 ; i < listComment.length(); i++){
						JSONObject commentData = listComment.optJSONObject(i);
						if(null != commentData){
							CommentData c = CommentData.makeCommentData(commentData);
							g.m_commentData.add(c);
						}
					}
				}
			}
			
			JSONObject productFee = data.optJSONObject("productFee");
			if(null != productFee){
				g.feeNotes = productFee.optString("feeNotes");
				g.refundNotes = productFee.optString("refundNotes");
				g.adultPrice = productFee.optInt("adultPrice");
				// Each nested object is looked up again on every read; a missing includeFee or
				// selfFee part leaves its counts and money at 0 and its items null.
				if(null != productFee.optJSONObject("includeFee")){
					g.fee_count = productFee.optJSONObject("includeFee").optInt("count");
					g.fee_items = productFee.optJSONObject("includeFee").optString("items");
				}
				
				if(null != productFee.optJSONObject("selfFee")){
					// required and unRequired are read independently, so either can be present
					// without the other.
					if(null != productFee.optJSONObject("selfFee").optJSONObject("required")){
						g.required_count = productFee.optJSONObject("selfFee").optJSONObject("required").optInt("count");
						g.required_items = productFee.optJSONObject("selfFee").optJSONObject("required").optString("items");
						g.required_money = productFee.optJSONObject("selfFee").optJSONObject("required").optInt("money");
					}
					
					if(null != productFee.optJSONObject("selfFee").optJSONObject("unRequired")){
						g.unrequired_count = productFee.optJSONObject("selfFee").optJSONObject("unRequired").optInt("count");
						g.unrequired_items = productFee.optJSONObject("selfFee").optJSONObject("unRequired").optString("items");
						g.unrequired_money = productFee.optJSONObject("selfFee").optJSONObject("unRequired").optInt("money");
					}
				}
			}
			
			JSONObject supplier = data.optJSONObject("supplier");
			if(null != supplier){
				g.suppler_description = supplier.optString("description");
				// The authentications, productTypes and serviceAssurances groups are each
				// optional; a missing group leaves its booleans false.
				if(null != supplier.optJSONObject("authentications")){
					g.CONTRACT = supplier.optJSONObject("authentications").optBoolean("CONTRACT");
					g.IDCARD = supplier.optJSONObject("authentications").optBoolean("IDCARD");
					g.LICENSE = supplier.optJSONObject("authentications").optBoolean("LICENSE");
				}
				
				g.suppler_id = supplier.optLong("id");
				g.suppler_location = supplier.optString("location");
				
				if(null != supplier.optJSONObject("productTypes")){
					g.LOCAL_TOUR = supplier.optJSONObject("productTypes").optBoolean("LOCAL_TOUR");
				}
				
				g.suppler_qunarId = supplier.optLong("qunarId");
				g.suppler_qunarName = supplier.optString("qunarName");
				g.reputationRank = supplier.optInt("reputationRank");
				
				if(null != supplier.optJSONObject("serviceAssurances")){
					g.CONTENT_IS_REAL = supplier.optJSONObject("serviceAssurances").optBoolean("CONTENT_IS_REAL");
					g.DEPARTURE_GUARANTEE = supplier.optJSONObject("serviceAssurances").optBoolean("DEPARTURE_GUARANTEE");
					g.INVOICE_PROVIDE = supplier.optJSONObject("serviceAssurances").optBoolean("INVOICE_PROVIDE");
				}
				
				g.suppler_tel = supplier.optString("tel");
				g.shopName = supplier.optString("shopName");
				g.suppler_status = supplier.optInt("status");
				// optDouble yields NaN rather than 0 when successOrderRate is absent, so any code
				// that formats it must handle NaN.
				g.successOrderRate = supplier.optDouble("successOrderRate");
				g.supplierName = supplier.optString("supplierName");
			}
			
			return g;
		}
	}
	
	/**
	 * One day of the price calendar; date keeps the raw JSON string that getCalendarData(String)
	 * matches by substring.
	 */
	public static class CalendarData {
		public String date;
		public int inventory;
		public int price;
		public int childPrice = -1;
	}
	
	/**
	 * One schedule step; m_favList stays null when the step has no imgs array.
	 */
	public static class XingChengData {
		public String content;
		public String time;
		public String title;
		public List<FavAdapter.FavGoodData> m_favList;
	}
}
