/*
 * Lazily created singleton that sends click-statistics requests: each sendStatisticsRequest
 * overload fills a StatisticsUtilsParam and ends in one Request.startRequest call to
 * ServiceMap.LOGGER, with every response going to one shared StatisticsHandler. The TYPE_
 * constants are the item IDs placed in the param's type field. Callers reach it only through
 * getInstance, as the constructor is private.
 */
package com.vallalia.sight.utils;

import android.os.Handler;

import com.vallalia.sight.model.param.BaseCommonParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;

public class StatisticsUtils {

    /**
     * Item IDs are grouped by feature, not by value, so check the whole list for clashes before
     * adding one.
     */
    public final static int TYPE_FLIGHT_GOBACK_FILTER = 57;
    public final static int TYPE_FLIGHT_GOBACK_SORT = 56;
    public final static int TYPE_FLIGHT_ONEWAY_FILTER = 53;
    public final static int TYPE_FLIGHT_ONEWAY_SORT = 52;

    public final static int TYPE_FLIGHT_DETAIL_TO_ORDER = 60;
    public final static int TYPE_FLIGHT_ORDER_TO_NEXT = 59;
    
    public final static int TYPE_FLIGHT_VIEW_RETURN = 61;
    public final static int TYPE_FLIGHT_SELECT_DATE = 62;

    public final static int TYPE_FLIGHT_ORDERLIST_TTSPAYMENT = 104;//我的机票->订单列表->普通到店支付入口
    public final static int TYPE_FLIGHT_ORDERLIST_TTSPAYMENTCHOICE = 103;//我的机票->订单列表->“暂不，营业厅支付”按钮
    
    //统计到店支付的订单右上角“去向客人收款”按钮点击情况
    public final static int TYPE_BALANCEPAY_REPAY = 105;//重新收款
    public final static int TYPE_BALANCEPAY_OTHER_METHOD = 106;//其他方式收款
    
    public final static int TYPE_FLIGHT_TTS_PAY = 101;//“到店(TTS)支付”入口
    public final static int TYPE_FLIGHT_TTS_PAY_BANK = 102;//  营业厅银联闪付

    public final static int TYPE_LASTMIN_TO_ORDER = 30;

    public final static int TYPE_HOTEL_LIST_TO_MAP = 21;
    public final static int TYPE_LASTMIN_LIST_TO_MAP = 22;
    public final static int TYPE_HOTEL_DETAIL_TO_MAP = 23;
    public final static int TYPE_LASTMIN_DETAIL_TO_MAP = 24;
    public final static int TYPE_HOTEL_SUBMIT_ORDER = 25;
    public final static int TYPE_HOTEL_BOOK_VOUCH = 32;

    // 底部Tab栏入口参数
    public final static int TYPE_ENTER_HOTEL = 301;
    public final static int TYPE_ENTER_LASTMIN = 302;
    public final static int TYPE_ENTER_FLIGHT = 303;
    public final static int TYPE_ENTER_GROUPBUY = 304;
    public final static int TYPE_ENTER_CAR = 305;
    public final static int TYPE_ENTER_RAILWAY = 306;
    public final static int TYPE_ENTER_SIGHT = 307;

    // 泛请求参数
    public final static int TYPE_BIZRECOMMED = 900;
    
    // 详情页返回次数
    public final static int TYPE_GROUPBUY_DETAIL = 0x97;
    // 门票列表页&详情页"地理位置"入口的点击次数
    public final static int TYPE_GROUPBUY_GEO_INFO = 0x98;
    // Tip提醒点击的次数
    public final static int TYPE_GROUPBUY_TIP = 0x99;
    // Banner条幅tip提示
    public final static int TYPE_HOME_BANNER_TIP = 0xcc;
    // 定位失败
    public final static int TYPE_LOCATION_FAILED = 0xcd;//205

    /**
     * Shared by every request from this singleton; created in the constructor, so it is bound to
     * the Looper of the thread that first calls getInstance.
     */
    final Handler mHandler;

    private StatisticsUtils() {
        mHandler = new StatisticsHandler(this);
    }

    private static StatisticsUtils instance = null;

    /**
     * Creates the instance on first call with a plain null check; that first call must come from a
     * thread with a Looper, since the implicit Handler constructor throws otherwise.
     */
    public static StatisticsUtils getInstance() {
        if (instance == null)
            instance = new StatisticsUtils();
        return instance;
    }

    protected Handler.Callback genCallback() {
        return null;
    }

    /**
     * 发送点击统计请求
     *
     * @param type int 泛请求统计项ID
     */
    public void sendStatisticsRequest(int type) {
        // Defaults: from 0 and feedLog null.
        sendStatisticsRequest(type, 0, null);
    }

    /**
     * 发送点击统计请求
     *
     * @param type int 泛请求统计项ID
     */
    public void sendStatisticsRequest(int type, int from, String feedLog) {
        StatisticsUtilsParam mParam = new StatisticsUtilsParam();
        mParam.type = type;
        mParam.from = from;
        mParam.feedLog = feedLog;
        sendStatisticsRequest(mParam);
    }
    /**
     * 发送点击统计请求
     *
     * @param type int 泛请求统计项ID
     * @param data String 相关数据
     */
    public void sendStatisticsRequest(int type, String data) {
        // Leaves from at its default 0 and feedLog null, setting data instead.
        StatisticsUtilsParam mParam = new StatisticsUtilsParam();
        mParam.type = type;
        mParam.data = data;
        sendStatisticsRequest(mParam);
    }
    public void sendStatisticsRequest(StatisticsUtilsParam mParam) {
        // Every overload ends here; the response goes to mHandler, which only logs.
        Request.startRequest(mParam, ServiceMap.LOGGER, mHandler);
    }

    /**
     * Request fields for the LOGGER service; as a non-static inner class, each instance is tied to
     * an enclosing StatisticsUtils, which the overloads supply implicitly.
     */
    public class StatisticsUtilsParam extends BaseCommonParam {
        private static final long serialVersionUID = 1L;
        public int from;
        public String feedLog;
        public int type;
        public String data;
    }
}
