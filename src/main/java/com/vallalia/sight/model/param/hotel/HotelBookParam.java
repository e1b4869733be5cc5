/*
 * Hotel booking request whose public fields hold room, guest, contact, invoice, price and
 * guarantee details, filled in by callers before it is sent. bookNum defaults to 1 and saveContact
 * to true. Guarantee card data sits in a nested VouchParam.
 */
package com.vallalia.sight.model.param.hotel;

import com.vallalia.sight.model.param.BaseCommonParam;
import com.vallalia.sight.model.param.pay.VouchParam;

import java.util.ArrayList;

public class HotelBookParam extends BaseCommonParam {

    public static final String TAG = "HotelBookParam";
    /**
	 * 用于酒店下单网络请求的入参
	 */
	private static final long serialVersionUID = 1L;

    public int bookNum = 1;
    public boolean saveContact = true;

    /**
     * Plain int, so it is 0 until a caller assigns a pay type.
     */
    public int payType;
    public String uuid;
    public String otaName;
    public String otherRequire;
    public String extra;
    public String userId;
    public String lastCancelTime;
    /**
     * Prices and amounts are kept as strings; nothing here parses or checks them.
     */
    public String amount;
    public boolean canChange;
    public VouchParam vouchParam;

    public String roomName;
    /**
     * Null until a caller assigns a list; the field stores whatever list it is given, with no copy
     * made.
     */
    public ArrayList<String> guestNames;
    public String contactPhone;
    public String bedType;
    public String breakfast;
    public String invoiceContactPhone;
    public String invoicePostMoney;
    public String hotelName;
    public String invoicePostStreet;
    public String contactName;
    public String displayTime;
    public String webFree;
    public String invoicePostCity;
    public String postType;
    public String specialNotes;
    public String idCard;
    public String cancellation;
    public int invoiceGetType;
    public String invoiceTitle;
    public String bookInfo;
    public String unitPrice;
    public String totalVouchMoney;
    public String invoiceZipCode;
    public String invoiceContent;
    public String userName;
    public String totalPrize;
    public String totalPrice;
    public String preferRule;
    public String vouchRule;
    public String invoiceContactName;
    public int vouchType;
    /**
     * Int flag that is 0 when no invoice choice has been set.
     */
    public int isInvoice;
    public String invoiceType;
    public String activityDesc;
    public String arriveTime;


    /**
     * Returns the very object held in the public field, so changes made through either path are
     * shared.
     */
    public VouchParam getVouchParam() {
        return vouchParam;
    }

    public String getAmount() {
        return amount;
    }
}
