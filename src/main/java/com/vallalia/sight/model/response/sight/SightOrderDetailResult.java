/*
 * Response model for one sight ticket order's detail. SightOrderDetailData gathers supplier and
 * contact data, ticket and price fields kept as strings, pickup details and the passengers. It
 * also holds the OrderAction list, payment vendor info and four nearby-place lists that reuse the
 * hotel module's AroundInfo type.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.OrderAction;
import com.vallalia.sight.model.response.hotel.HotelDetailResult;
import com.vallalia.sight.model.response.pay.TTSPayVendorsResult;
import java.util.ArrayList;
import java.util.List;
import com.vallalia.sight.utils.JsonParseable;

public class SightOrderDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightOrderDetailResult";
    public SightOrderDetailResult.SightOrderDetailData data;

    public static class SightOrderDetailData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String supplierId;
        public String supplierName;
        public String suplierPhone; // 供应商电话
        public String qunarPhone;
        public String orderStatus;
        public String priceId;
        public String address;// 场所地址
        public String point;
        public String city;
        public String date;
        public int dateTag;
        public String distance;
        public String pid;
        public String ticketName;
        public String countStr;
        public String ticketPriceType;
        public String price;
        public String totalPrice;
        public String ticketType;
        public String pickupType;
        public String pickupTime;
        public String pickupAddress;
        public String contactName;
        public String contactPhone;
        public boolean hasCoupon;
        /**
         * The field is spelled passergers. Fastjson matches this public field name to the JSON
         * key, so correcting the spelling here alone would stop the field being filled.
         */
        public List<SightOrderDetailResult.Passenger> passergers;
        /**
         * Lists the OrderAction entries attached to this order.
         */
        public List<OrderAction> actions;
        /**
         * Holds a whole TTSPayVendorsResult rather than only its data, so the payment info nests a
         * complete result object.
         */
        public TTSPayVendorsResult payInfo;
        public ArrayList<HotelDetailResult.AroundInfo> restaurant;
        public ArrayList<HotelDetailResult.AroundInfo> ent;
        public ArrayList<HotelDetailResult.AroundInfo> traffic;
        public ArrayList<HotelDetailResult.AroundInfo> park;
    }

    /**
     * One traveller on the order, with a name and an ID card number kept as text.
     */
    public static class Passenger implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String idCard;
    }
}
