/*
 * Holds the room-price response for a hotel detail view. The data block carries an array of rooms,
 * and each room lists its facts, images and promotions and the vendors selling it. Each vendor
 * carries its price strings, payment codes, ids and timestamps. Promotion is reused from
 * HotelDetailResult. The only behaviour here is the field defaults.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.hotel.HotelDetailResult.Promotion;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class HotelDetailPriceResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public HotelDetailPriceData data;

    public static class HotelDetailPriceData implements BaseData {
        private static final long serialVersionUID = 1L;

        public Room[] rooms;//主房间
    }


    public static class Room implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String roomName;
        public String floor;
        public String area;
        public String bedType;
        public ArrayList<RoomImage> images;
        public Promotion[] activity;
        public String oldPrice;
        public int mprice;
        public String networkFee;
        public int count;
        public String breakfast;
        public ArrayList<Vendor> vendors;//供应商列表
        /**
         * Defaults to the full-width yen sign until it is overwritten. Vendor and DInfo carry the
         * same default.
         */
        public String currencySign = "\uffe5";
        public String roomOrderInfo;
        public boolean orderAll;
    }

    public static class Vendor implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int status;
        public String wrapperName;//供应商
        public String wrapperid;
        /**
         * price is preformatted text, so code that needs a number must parse showPrice instead.
         */
        public String price;//￥xxxx
        public String showPrice;//展示使用的价格（double）
        public String oprice;//已优惠金额
        public int orderType;
        public int payType;
        public String pt;
        public String ptDesc;//付款文案
        public String book;//支付说明
        public String throughRate;//入住率
        public String pd;//配置
        public String phone;
        public String extra;
        public int bookLimit;
        public boolean payable;
        public String currencySign = "\uffe5";
        public String vendorOrderInfo;
        public boolean showTopLine = true;//UI显示使用,除第一个外都一致
        public Promotion[] activity;
        public String hotelId;
        public String planId;
        public String roomId;
        public int ptType;
        public boolean vp;
        /**
         * Both timestamps use the fixed-width yyyyMMddHHmm form with the most significant part
         * first. That means a plain string comparison orders them in time: "202001011200" sorts
         * before "202001011300".
         */
        public String updated; //yyyyMMddHHmm
        public String serviceTime; //yyyyMMddHHmm
        public int showType;

    }

    public static class RoomImage implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String author;
        public String url;
        public String smallUrl;
    }

}
