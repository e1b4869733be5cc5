/*
 * Response model for one sight's detail page. SightDetailData carries descriptive text, prices
 * kept as strings, an image count and a list of UsefulInfo name/content pairs. It also holds four
 * nearby-place lists (restaurant, ent, traffic, park) that reuse the hotel module's AroundInfo
 * type.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;
import com.vallalia.sight.model.response.hotel.HotelDetailResult;
import java.util.ArrayList;

public class SightDetailResult extends BaseResult {
	
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightDetailResult";
    public SightDetailResult.SightDetailData data;

    /**
     * One labelled block of practical information, held as a name and its content.
     */
    public static class UsefulInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String content;
    }

    public static class SightDetailData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        public String name;
        public String city;
        public String point;
        public String imgURL;
        public String introduction;
        public String level;
        public String address;
        public String openTime;
        public String qunarPrice;
        public String marketPrice;
        public int type;
        public ArrayList<SightDetailResult.UsefulInfo> usefulInfo;
        public int imgCount;
        public String distance;
        /**
         * All four nearby lists share HotelDetailResult.AroundInfo, so changing that type affects
         * both the hotel and the sight detail models.
         */
        public ArrayList<HotelDetailResult.AroundInfo> restaurant;
        public ArrayList<HotelDetailResult.AroundInfo> ent;
        public ArrayList<HotelDetailResult.AroundInfo> traffic;
        public ArrayList<HotelDetailResult.AroundInfo> park;
    }
}
