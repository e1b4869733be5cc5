/*
 * Flight-side recommendation request. It adds a nested FlightBizParam, carrying the order,
 * itinerary and live airport details, to the inherited fromPage code. Every nested field is a
 * string, including times and dates, so nothing is parsed here.
 */
package com.vallalia.sight.model.param.misc;

import com.vallalia.sight.utils.JsonParseable;

public class FlightBizRecommendParam extends BizRecommendParam {

    private static final long serialVersionUID = 1L;

    /**
     * Null until assigned; when set, it is serialized as a nested object under the key param.
     */
    public FlightBizParam param;

    public static class FlightBizParam implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String orderNo;//订单号
        public String contactName;// 乘机人姓名
        public String mobile;// 联系人电话

        //航班信息
        public String airCode;// 航班号
        public String depTime;// 出发时间
        public String arrTime;// 到达时间
        public String depCity;// 出发城市
        public String arrCity;// 到达城市
        public String goDate;//去程日期
        public String backDate;//返程日期

        public String orderStatus;//订单状态
        public String ttsSource;//携程标记：(string,口令内容)

        //航班实时状态
        public String depAirport;
        /**
         * Airport and terminal strings describe the flight's live status and are independent of
         * the itinerary fields above.
         */
        public String arrAirport;
        public String depTerminal;
        public String arrTerminal;

    }
}
