package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult$BaseData;
import com.vallalia.sight.model.response.pay.TTSPayVendorsResult;

/**
 * Payload of SightOrderResult, the placed order's status, payment info and whether payment is
 * still needed.
 */
public class SightOrderResult$SightOrderData implements BaseResult$BaseData {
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
    public TTSPayVendorsResult payInfo;
    public boolean isLocal;// 本地添加的
}
