/*
 * Holds the hotel detail response. The data block carries a DInfo block of descriptive hotel
 * fields, four AroundInfo lists (traffic, restaurant, ent, park), service pictures, picture links,
 * promotions, the date range and a collect flag. Promotion and ShareInfo are shared with other
 * responses in this package: the price and list types import Promotion, and the booking result
 * uses ShareInfo.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class HotelDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "HotelDetailResult";

    public HotelDetailData data;

    public static class HotelDetailData implements BaseData {
        private static final long serialVersionUID = 1L;
        public DInfo dinfo;
        public ArrayList<AroundInfo> traffic;
        public ArrayList<AroundInfo> restaurant;
        public ArrayList<AroundInfo> ent;
        public ArrayList<AroundInfo> park;
        public ServicePic[] servicePics;
        public String[] picView;
        public Promotion[] activity;
        public boolean orderAll;
        public boolean lastMin;//是否为当日订房,如果是的话，底部的日历控件隐藏，且悬浮按钮为【查看当日特价房】
        public String fromDate;
        public String toDate;
        public String weiboShareBackUrl;
        public boolean collect;
    }

    public static class Promotion implements JsonParseable {
        private static final long serialVersionUID = 1L;
        /**
         * type is an int code, and label carries the text that goes with it.
         */
        public int type; //闪 红中文 1 免签 2
        public String label;
    }

    public static class DInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;

        /**
         * 饭店名称
         */
        public String name;

        public String add;
        public String btime;
        public String whenOpen;
        public String whenFitment;
        /**
         * commentCount is an int while imageCount is a String, so the two need different handling
         * when formatted or compared.
         */
        public int commentCount;
        public String imageCount;
        public String desc;
        public String gpoint;
        public String distanceCurr;
        public String area;
        public String dangciText;
        public String lowerPrice;

        public String numberFloors;
        /**
         * 评分
         */
        public String score;

        public String service;
        public String serviceNew;
        public String roomFacilities;
        public String hotelFacilities;

        /**
         * All prices in DInfo are strings, so any arithmetic on them needs parsing first.
         */
        public String abprice;//均价
        public String bprice;
        public String lmPrice;

        public String phone;
        public String hotelSeq;

        public String imgurl;

        public String webfree;

        public String oneSentence;

        public String cityTag;

        public String currencySign = "\uffe5";

        public String detailOrderInfo;//订购说明
        public String city;
        public String cityUrl;

        public ShareInfo shareInfo;
        public String shareImgUrl;
    }

    /**
     * The same three fields describe a place in each of the four nearby lists. distance is text,
     * so sorting by distance needs parsing.
     */
    public static class AroundInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String name;

        public String distance;

        public String gpoint;
    }

    public static class ServicePic implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String url;
        public String name;
        public String tag;
    }
}
