/*
 * Holds the pre-booking response shown before an order is placed. The data block carries hotel,
 * room, policy and payment text, a price entry per night count, bed-type and arrival-time options,
 * guarantee rules, invoice options and the request param. getPriceInfo picks the price entry for a
 * chosen number of nights.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.param.hotel.HotelPreBookParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class HotelPreBookResult extends BaseResult {
    public static final String TAG = "HotelPreBookResult";
    private static final long serialVersionUID = 1L;


    public HotelPreBookData data;
    public String fromType;


    /**
     * Returns the first PriceInfo whose bookNum equals the argument, skipping null entries. It
     * returns null when data or priceInfos is null or nothing matches. Example: with entries for
     * 1, 2 and 3 nights, bookNum 2 returns the second entry.
     */
    public PriceInfo getPriceInfo(int bookNum) {
        for (int i = 0; data != null && data.priceInfos != null && i < data.priceInfos.size(); i++) {
            PriceInfo info = data.priceInfos.get(i);
            if (info != null && info.bookNum == bookNum) {
                return info;
            }
        }
        return null;
    }


    public static class HotelPreBookData extends BaseResult {
        private static final long serialVersionUID = 1L;

        public String hotelAddress;
        public String otaName;
        public String roomName;
        public String staydays;
        public String warmTips;
        public String morningBookWarmTips;
        public String aheadWarmTips;
        public String webFree;
        public String breakfast;
        public String preferRule;
        public String cancellation;
        public String payTypeDesc;
        public String ptTypeDesc;
        public String otaLogo;
        public String bookingUrl;
        public String hotelName;
        /**
         * needIdCard starts false and supportCompensate starts true, and they keep those values
         * until assigned.
         */
        public boolean needIdCard = false;
        public ArrayList<PriceInfo> priceInfos;
        public String bookInfo;
        public String bedType;
        public int ptType;
        public int payType;
        public String activityDesc;
        public String specialNotes;
        public String currencySign;
        public String unitPrice;
        public String extra;
        public InvoiceInfo invoiceInfo;//发票
        public boolean supportCompensate = true;
        public ArrayList<BedType> bedTypeOpts;
        /**
         * The arrival options come from ArriveTimes and the guarantee rules from BookVouchInfo,
         * both defined in this package.
         */
        public ArriveTimes arriveTimes;
        public BookVouchInfo vouchInfo;
        public HotelPreBookParam param;
        public String guestNameTips;
    }

    public static class BedType implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String desc;
    }

    public static class PriceInfo implements JsonParseable
    {
        private static final long serialVersionUID = 1L;

        public int bookNum;//预定晚数
        public String totalPrize;//旧价格，刚预定的
        public String totalPrice;//当前最新的
    }

    public static class CardType implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String value;

        /**
         * Despite its name, setKey assigns name; value is left unchanged.
         */
        public void setKey(String name) {
            this.name = name;
        }
    }



}
