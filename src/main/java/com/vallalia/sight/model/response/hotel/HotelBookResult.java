/*
 * Holds the response returned after a hotel booking is placed. The data block carries the order
 * identifiers, stay dates, hotel and vendor contacts, price and guarantee text, payment vendor
 * info and share info. All of it is public fields with no logic.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.pay.TTSPayVendorsResult;

public class HotelBookResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "HotelBookResult";

    public HotelBookData data;
    public String fromType;


    public static class HotelBookData implements BaseData {
        private static final long serialVersionUID = 1L;

        public String domain;
        public String wrapperId;
        public String orderNo;
        public String webFree;
        public String hotelName;
        public String fromDate;
        public String toDate;
        public String arriveTime;
        public String orderDate;
        public String roomName;
        public int confirmType;
        public int orderStautsColor;

        public String otaName;
        public String otaPhone;

        public String hotelAddress;
        public String hotelPhone;
        public String totalPrice;
        public String warmTips;

        public String preferRule;
        public String ptTypeDesc;//当时支付方式描述
        public String payTypeDesc;//支付时间描述
        public String totalVouchMoney;//已支付担保费
        public String vouchUnlockDesc;//担保解锁文案
        public String extra;
        public String orderStatus;
        public String deleteWarn;
        public boolean logined;
        public TTSPayVendorsResult payInfo;

        public ShareInfo shareInfo;
        public String contactPhone;

        public String smsTips;//短信提示文案

        /**
         * These numeric fields start at one night and zero price until they are assigned.
         * totalPrize is a double kept apart from the totalPrice string above, so the two can
         * differ.
         */
        public double unitPrice = 0;
        public int bookNum = 1;
        public double totalPrize = 0;
        public String currencySign;
        public String staytime;

    }

}
