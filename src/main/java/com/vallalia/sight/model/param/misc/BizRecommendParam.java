/*
 * Recommendation request where fromPage tells which screen is asking. Codes in the 100s are flight
 * pages, the 200s hotel pages and the 300s railway pages.
 */
package com.vallalia.sight.model.param.misc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class BizRecommendParam extends BaseCommonParam {
    private static final long serialVersionUID = -1795731368712492591L;

    public final static int FLIGHT_PAY_SUCCESS = 101;
    public final static int FLIGHT_ORDER_DETAIL = 102;
    public final static int FLIGHT_STATUS = 103;//航班动态
    public final static int FLIGHT_AIRPORT = 104;//机场导览
    public final static int FLIGHT_TRAFFIC = 105;//机场交通

    public final static int HOTEL_PAY_SUCCESS = 201;
    public final static int HOTEL_ORDER_DETAIL = 202;

    public final static int RAILWAY_STATION_LIST = 301;
    public final static int RAILWAY_STATION_DETAIL = 302;
    public final static int RAILWAY_SEARCH = 303;

    /**
     * Boxed Integer, so it stays null rather than 0 unless a caller assigns one of the codes
     * above.
     */
    public Integer fromPage;
}
