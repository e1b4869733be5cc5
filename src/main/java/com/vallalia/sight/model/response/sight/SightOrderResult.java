/*
 * Response model for a placed sight order. SightOrderData reports the order id and price, whether
 * payment is needed along with the payment vendor info, the booking and status text, a login
 * status code, the contact phone, the order count, the ticket name, the order time and the
 * supplier details.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.pay.TTSPayVendorsResult;

public class SightOrderResult extends BaseResult {
    public static final String TAG = "SightOrderResult";
    private static final long serialVersionUID = 1L;
    public SightOrderResult.SightOrderData data;

    public static class SightOrderData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String price;
        public boolean needPay;
        public String bookSuccessDesc;
        public String orderStatusDesc;
        public int loginStatus;
        public String contactPhone;
        public int orderCount;
        public String ticketName;
        public String orderTime;
        public String supplierName;
        public String supplierId;
        /**
         * Nests a complete TTSPayVendorsResult rather than only its data.
         */
        public TTSPayVendorsResult payInfo;
        public boolean isLocal;// 本地添加的
    }
}
