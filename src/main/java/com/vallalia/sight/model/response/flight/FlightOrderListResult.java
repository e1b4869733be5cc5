/*
 * Holds the response that lists flight orders. The result carries a data block with the order
 * total and the list of orders, and each order carries its status, vendor, price and two lists of
 * flight legs. Every type here is a set of public fields with no behaviour of its own, so all
 * reading and filling happens in the calling code.
 */
package com.vallalia.sight.model.response.flight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class FlightOrderListResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "FlightOrderListResult";

	public FlightOrderListData data;


	public static class FlightOrderListData implements BaseData {
		private static final long serialVersionUID = 1L;

		public int totalCount;//订单总数
		public ArrayList<FlightOrder> orders;


	}

	public static class FlightOrder implements JsonParseable {
		private static final long serialVersionUID = 1L;
        public String wrapperId;//这个是接口的id，调用订单详情的时候需要红的id
		public String orderNo;//订单号
		public String host;                 //预订来源
		public String orderStatusStr;    //订单状态文案
		/**
		 * The numeric status sits beside the display text in orderStatusStr, so code that branches
		 * on order state should test this int rather than the text.
		 */
		public int orderStatus;    //订单状态
		public int orderStatusColor;   //订单状态颜色值
		public String vendorName;//供应商
        public String vendorTel;//供应商电话
		public String orderTime;//下单时间
		public String orderId;
		public String title;
		public String orderPrice;//￥xxx
		/**
		 * dptinfo and arrinfo share the FlightInfo shape, and either stays null when it has not
		 * been assigned.
		 */
		public ArrayList<FlightInfo> dptinfo;
		public ArrayList<FlightInfo> arrinfo;
		public String flightType;
		public int otaType;
	}


	public static class FlightInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String depTerminal;
        public String depAirport;//出发地机场
        public String depCity;//出发地城市
        public String depDate;//出发日期
        public String depTime;//出发时间
        public String arrTerminal;
        public String arrAirport;//到达地机场
        public String arrCity;//到达地城市
        public String arrTime;//到达时间
        public String airCode;
    }

}
