/*
 * Describes one hotel in a list, combining fields from the response with two local flags, isNew
 * and isRead. putData copies the response fields from another item, and the copy constructor
 * relies on it.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.hotel.HotelDetailResult.Promotion;
import com.vallalia.sight.utils.JsonParseable;

public class HotelListItem implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * 酒店类型
     * 经济连锁
     */
    public String locationInfo;
    /**
     * 酒店评论数量
     * 75
     * 条
     */
    public String commentCount;
    /**
     * 酒店id
     */
    public String seqNo;
    /**
     * 酒店价格
     * 1
     * 77
     */
    public double price;
    public String oprice;
    /**
     * 酒店距列表中心坐标
     * 1.29km
     */
    public String gpoint;
    /**
     * 当日预定
     * T:当日预定, F:非当日预定
     */
    public boolean lastMin;
    public int lastMinBookType; //0或1:需担保，2:直接预订
    /**
     * 酒店评分
     * "4.4"
     */
    public String score;
    /**
     * 档次
     */
    public String dangciText;
    /**
     * 酒店图片链接
     */
    public String imageid;

    public String currencySign;

    public Promotion[] activity;

    public int status;
    public boolean isNew = true; //是否为最新数据
    public boolean isRead = false;//是否阅读过

    public HotelListItem() {
    }



    public HotelListItem(HotelListItem item) {
        putData(item);
    }

    /**
     * Copies field by field and shares the activity array rather than cloning it. currencySign,
     * isNew and isRead are not copied, so the target keeps its own values; a copy made by the
     * constructor gets null, true and false. A null item throws NullPointerException.
     */
    public void putData(HotelListItem item) {
        name = item.name;
        locationInfo = item.locationInfo;
        commentCount = item.commentCount;
        seqNo = item.seqNo;
        price = item.price;
        oprice = item.oprice;
        gpoint = item.gpoint;
        lastMin = item.lastMin;
        lastMinBookType = item.lastMinBookType;
        score = item.score;
        dangciText = item.dangciText;
        imageid = item.imageid;
        activity = item.activity;
        status = item.status;
    }
}
