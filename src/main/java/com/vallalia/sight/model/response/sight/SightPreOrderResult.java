/*
 * Response model for the data used before booking a ticket. SightPreOrderData gives the ticket
 * name and type, the count range from minCount to maxCount, and pickup details. It also holds
 * validity and refund text, flags for which passenger and contact fields are needed, and the price
 * identifiers.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;

public class SightPreOrderResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public SightPreOrderResult.SightPreOrderData data;
    public static final String TAG = "SightPreOrderResult";

    public static class SightPreOrderData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public String ticketName;
        public int ticketType;
        /**
         * minCount and maxCount bound the quantity, and nothing here checks that minCount is not
         * above maxCount.
         */
        public int maxCount;
        public int minCount;
        public String pickType;
        public String pickTime;
        public String pickAddress;
        public String invalidDate;// 有效期
        public String refundDesc;
        public String extra;
        /**
         * These boolean flags mark which passenger and contact details are required.
         */
        public boolean isNeedPassengerName;
        public boolean isNeedPassengerIdCard;
        public boolean isContactName;
        public boolean isContactPhone;
        public boolean isIdCard;
        public String pid;
        public int passengerCount;
        public String classify;
        /**
         * The field is spelled tickeTypeDesc, and this public field name is what the JSON key must
         * match.
         */
        public String tickeTypeDesc;
        public String lastBookingTime;
        public String supplierId;
        public String price;
        public String ticketPriceType;
        public String priceId;
    }
}
