/*
 * Parameters checked when the user taps to book a hotel room. The four-argument constructor reads
 * the detail result and the chosen room and vendor of a price result. It copies dates, the three
 * order-info tokens, extra and orderType, and records the chosen indices in feedLog. imgSize is
 * built from the application's static screen size when each instance is created.
 */
package com.vallalia.sight.model.param.hotel;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.model.param.BaseCommonParam;
import com.vallalia.sight.model.response.hotel.HotelDetailPriceResult;
import com.vallalia.sight.model.response.hotel.HotelDetailPriceResult.Room;
import com.vallalia.sight.model.response.hotel.HotelDetailPriceResult.Vendor;
import com.vallalia.sight.model.response.hotel.HotelDetailResult;

public class HotelPreBookParam extends BaseCommonParam {
    /**
	 * 用于点击下单校验参数
	 */
	private static final long serialVersionUID = 1L;
	public static final String TAG = "HotelPreBookParam";

    /**
     * Evaluated per instance at construction, so a width of 1080 and a height of 1920 give
     * "1080,1920". A later change to the screen size does not update objects already built.
     */
    public String imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight;
    public String fromDate;
    public String toDate;
    public String feedLog;//"roomIndex,priceIndex"
    public String cat;
    public String vendorOrderInfo;
    public String roomOrderInfo;
    public String detailOrderInfo;
    public int orderType;
    public String userName;
    public String uuid;
    public String extra;

    public HotelPreBookParam() {
    }

    /**
     * roomPosition indexes the rooms array and priceVendorPosition indexes that room's vendors. An
     * out-of-range index or a null link in the result chain makes this constructor throw.
     */
    public HotelPreBookParam(HotelDetailResult detailResult, HotelDetailPriceResult priceResult, int roomPosition, int priceVendorPosition) {
        this();
        Room room = priceResult.data.rooms[roomPosition];
        Vendor vendor = room.vendors.get(priceVendorPosition);

        this.fromDate = detailResult.data.fromDate;
        this.toDate = detailResult.data.toDate;
        this.vendorOrderInfo = vendor.vendorOrderInfo;
        this.roomOrderInfo = room.roomOrderInfo;
        this.detailOrderInfo = detailResult.data.dinfo.detailOrderInfo;
        this.extra = vendor.extra;
        this.orderType = vendor.orderType;
        // For example, room 2 with vendor 0 gives feedLog "2,0".
        this.feedLog = roomPosition + "," + priceVendorPosition;
    }

    public Integer getOrderType() {
        return null;
    }
}
