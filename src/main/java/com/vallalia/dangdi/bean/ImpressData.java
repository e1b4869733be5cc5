/*
 * Models one impression post or reply parsed from JSON and lets it travel between Android
 * components as a Parcelable. getImpressData maps a JSON array through makeImpressData, which
 * reads top-level fields plus an optional extMap holding tags and reply info. The number of tags
 * decides the bQuestion and bDate flags, stored as 0 or 1 ints. writeToParcel and readFromParcel
 * must list the fields in the same order with the same types, and clone copies the same field set
 * by hand.
 */
package com.vallalia.dangdi.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpressData implements Parcelable, Cloneable{
	public String city;
	public int cityId;
	public String createTime;
	public long id;
	public int gender;
	/**
	 * 0 or 1 flags set only by the tag logic in makeImpressData; as ints they pass through the
	 * parcel with writeInt.
	 */
	public int bQuestion = 0;
	public int bDate = 0;
	public String imageurl;
	public String msg;
	public String nickname;
	public String username;
	public int replyCount;
	public int uid;
	public long productId;
	public int supplierId;
	public String firstReply;
	public String replyTime;
	public int receiver;
	public int status;
	public int senderType;
	public long pid;
	public int sender;
	public int repliedId;
	public int receiverType;
	public int userType;
	public String productName;
	public String productUrl;
	public String receiverNickname;
	
	/**
	 * Builds one entry per array position; an element that is not a JSON object still yields an
	 * entry with default fields, because makeImpressData returns an empty instance for null.
	 */
	public static ArrayList<ImpressData> getImpressData(JSONArray impresses){
		ArrayList<ImpressData> ids = new ArrayList<ImpressData>();
		for(int i = 0; i < impresses.length(); i++){
			ImpressData id = ImpressData.makeImpressData(impresses.optJSONObject(i));
			if(id != null)
				ids.add(id);
		}
		return ids;
	}
	
	/**
	 * Never returns null: null input gives a fresh instance with zeros, nulls and both flags at 0.
	 */
	public static ImpressData makeImpressData(JSONObject data){
		ImpressData idata = new ImpressData();
		if(null != data){
			idata.city = data.optString("city");
			idata.cityId = data.optInt("cityId");
			idata.createTime = data.optString("createTime");
			idata.id = data.optLong("id");
			idata.gender = data.optInt("gender");
			
			JSONObject extMap = data.optJSONObject("extMap");
			if(extMap != null){
				JSONArray tags = extMap.optJSONArray("tag");
				// a single tag marks the entry as either a question or a date; two tags mark both
				if(tags != null && tags.length() == 1){
					try {
						// Html.fromHtml strips markup and decodes entities before the comparison,
						// so a tag wrapped in HTML still matches the fixed text; any other single
						// tag sets bDate.
						String res = Html.fromHtml(tags.get(0) == null? "" : tags.get(0).toString()).toString();
						if(res.equals("我在提问"))
							idata.bQuestion = 1;
						else
							idata.bDate = 1;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (tags != null && tags.length() == 2){
					// Two tags set both flags without checking their text; zero tags or more than
					// two leave both at 0.
					idata.bDate = 1;
					idata.bQuestion = 1;
				}
				// Read only when extMap exists, so both stay null otherwise.
				idata.replyTime = extMap.optString("replyTime");
				idata.firstReply = extMap.optString("firstReply");
			}
			
			idata.imageurl = data.optString("imageurl");
			idata.msg = data.optString("msg");
			idata.nickname = data.optString("nickname");
			idata.username = data.optString("username");
			idata.replyCount = data.optInt("replyCount");
			idata.uid = data.optInt("uid");
			idata.productId = data.optLong("productId");
			idata.supplierId = data.optInt("supplierId");
			idata.receiver = data.optInt("receiver");
			idata.status = data.optInt("status");
			idata.senderType = data.optInt("senderType");
			idata.pid = data.optLong("pid");
			idata.sender = data.optInt("sender");
			idata.repliedId = data.optInt("repliedId");
			idata.receiverType = data.optInt("receiverType");
			idata.userType = data.optInt("userType");
			idata.productName = data.optString("productName");
			idata.productUrl = data.optString("productUrl");
			idata.receiverNickname = data.optString("receiverNickname");
		}
		
		return idata;
	}
	
	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor, which fills
	 * the fields through readFromParcel.
	 */
	public static final Parcelable.Creator<ImpressData> CREATOR = new Parcelable.Creator<ImpressData>() {
        public ImpressData createFromParcel(Parcel in) {
            return new ImpressData(in);
        }

        public ImpressData[] newArray(int size) {
            return new ImpressData[size];
        }
    };
    
  /**
   * Reads in exactly the order writeToParcel writes; a new field must be inserted at the same
   * position in both methods, or every later value shifts into the wrong field.
   */
  private void readFromParcel(Parcel in)
  {	
	city = in.readString();
	cityId = in.readInt();
	createTime = in.readString();
	id = in.readLong();
	gender = in.readInt();
	bQuestion = in.readInt();
	bDate = in.readInt();
	imageurl = in.readString();
	msg = in.readString();
	nickname = in.readString();
	username = in.readString();
	replyCount = in.readInt();
	uid = in.readInt();
	productId = in.readLong();
	supplierId = in.readInt();
	firstReply = in.readString();
	replyTime = in.readString();
	receiver = in.readInt();
	status = in.readInt();
	senderType = in.readInt();
	pid = in.readLong();
	sender = in.readInt();
	repliedId = in.readInt();
	receiverType = in.readInt();
	userType = in.readInt();
	productName = in.readString();
	productUrl = in.readString();
	receiverNickname = in.readString();
  }
  
   /**
    * Copies field by field without super.clone, so the result is always a plain ImpressData; a
    * field added to the class but not copied here is left at its default in the copy.
    */
   @Override
   public ImpressData clone () {
	   ImpressData data = new ImpressData();
	   data.city = city;
	   data.cityId = cityId;
	   data.createTime = createTime;
	   data.id = id;
	   data.gender = gender;
	   data.bQuestion = bQuestion;
	   data.bDate = bDate;
	   data.imageurl = imageurl;
	   data.msg = msg;
	   data.nickname = nickname;
	   data.username = username;
	   data.replyCount = replyCount;
	   data.uid = uid;
	   data.productId = productId;
	   data.supplierId = supplierId;
	   data.firstReply = firstReply;
	   data.replyTime = replyTime;
	   data.receiver = receiver;
	   data.status = status;
	   data.senderType = senderType;
	   data.pid = pid;
	   data.sender = sender;
	   data.repliedId = repliedId;
	   data.receiverType = receiverType;
	   data.userType = userType;
	   data.productName = productName;
	   data.productUrl = productUrl;
	   data.receiverNickname = receiverNickname;
	   return data;
   }

	public ImpressData() {
	}
	
	public ImpressData(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city);
		dest.writeInt(cityId);
		dest.writeString(createTime);
		dest.writeLong(id);
		dest.writeInt(gender);
		dest.writeInt(bQuestion);
		dest.writeInt(bDate);
		dest.writeString(imageurl);
		dest.writeString(msg);
		dest.writeString(nickname);
		dest.writeString(username);
		dest.writeInt(replyCount);
		dest.writeInt(uid);
		dest.writeLong(productId);
		dest.writeInt(supplierId);
		dest.writeString(firstReply);
		dest.writeString(replyTime);
		dest.writeInt(receiver);
		dest.writeInt(status);
		dest.writeInt(senderType);
		dest.writeLong(pid);
		dest.writeInt(sender);
		dest.writeInt(repliedId);
		dest.writeInt(receiverType);
		dest.writeInt(userType);
		dest.writeString(productName);
		dest.writeString(productUrl);
		dest.writeString(receiverNickname);
	}
	
}
