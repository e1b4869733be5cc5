/*
 * Models the order list response and also keeps a local copy of orders in preferences.
 * getLocalOrderList reads the stored string, passes it through dLocal and parses it.
 * insertLocalOrders serializes the data, passes it through eLocal and writes it back.
 * saveLocalOrder and both delete methods each read the whole list, change it in memory, then
 * rewrite the whole entry, so the last write wins.
 */
package com.vallalia.sight.model.response.sight;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.QunarLib;

import java.util.ArrayList;
import java.util.List;
import com.vallalia.sight.utils.JsonParseable;

public class SightOrderListResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public SightOrderListResult.SightOrderListData data;
	public static final String TAG = "SightOrderListResult";
	public static final String KEY_FOR_LOCAL_ORDER_LIST = "key_for_local_order_list";

    /**
     * 得到本地存储的orderlist
     */
	public static SightOrderListResult.SightOrderListData getLocalOrderList() {
		// The empty default makes a missing key and a stored empty string behave alike: both
		// return null.
		String orderlist = DataUtils.getPreferences(KEY_FOR_LOCAL_ORDER_LIST,
				"");
		if (!TextUtils.isEmpty(orderlist)) {
			// This must undo the eLocal step that insertLocalOrders applied before the text can be
			// parsed as JSON.
			orderlist = QunarLib.dLocal(orderlist);
			SightOrderListResult.SightOrderListData data = JSON.parseObject(orderlist,
					SightOrderListResult.SightOrderListData.class);
			return data;
		}
		return null;
	}

    /**
     * 保存本地订单列表
     * 
     * @param data
     */
	public static void insertLocalOrders(SightOrderListResult.SightOrderListData data) {
		// Any exception while serializing or writing stores an empty string instead, which
		// getLocalOrderList then reads as having no orders.
		try {
			DataUtils
					.putPreferences(KEY_FOR_LOCAL_ORDER_LIST, QunarLib
							.eLocal(JSON.toJSONString(data)));
		} catch (Exception e) {
			DataUtils.putPreferences(KEY_FOR_LOCAL_ORDER_LIST, "");
		}
	}

	/**
	 * Prepends the order so the list stays newest first. No check is made for an order with the
	 * same orderId already stored.
	 */
	public static void saveLocalOrder(SightOrderListResult.Order order) {
		SightOrderListResult.SightOrderListData data = SightOrderListResult.getLocalOrderList();
		// Builds empty containers when nothing is stored yet or the stored data has no list.
		if (null == data) {
			data = new SightOrderListResult.SightOrderListData();
		}
		if (null == data.orderList) {
			data.orderList = new ArrayList<SightOrderListResult.Order>();
		}
		data.orderList.add(0, order);
		SightOrderListResult.insertLocalOrders(data);
	}

    /**
     * 删除指定的orderId
     * 
     * @param orderId
     */
    public static void deleteLocalOrderByOrderId(String orderId) {
		SightOrderListResult.SightOrderListData data = SightOrderListResult.getLocalOrderList();
		if (null != data && !QArrays.isEmpty(data.orderList)) {
			// Removes only the first order whose id matches, then stops.
			for (int i = 0; i < data.orderList.size(); i++) {
				SightOrderListResult.Order order = (SightOrderListResult.Order) data.orderList.get(i);
				if (order.orderId.equals(orderId)) {
					data.orderList.remove(i);
					break;
				}
			}
            // Storage is rewritten even when no order matched.
            insertLocalOrders(data);
        }
    }

    public static void deleteLocalOrderByOrderIds(List<String> orderIds) {
        SightOrderListResult.SightOrderListData data = SightOrderListResult.getLocalOrderList();
        // When the stored list or the id list is empty, nothing is rewritten.
        if (null != data && !QArrays.isEmpty(data.orderList) && !QArrays.isEmpty(orderIds)) {
            // Each id removes at most one entry. For example, stored ids A, B, A with orderIds [A]
            // leave B, A.
            for (String orderId : orderIds) {
                for (int i = 0; i < data.orderList.size(); i++) {
                    SightOrderListResult.Order order = (SightOrderListResult.Order) data.orderList.get(i);
                    if (orderId.equals(order.orderId)) {
                        data.orderList.remove(i);
                        break;
                    }
                }
            }
            insertLocalOrders(data);
        }
    }

    public static class SightOrderListData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public int totalCount;
        public List<SightOrderListResult.Order> orderList;
    }

    public static class Order implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String orderTime;
        public String ticketName;
        public int color;
        public String statusDesc;
        public String mobile;
        public String price;
        public String date;
        public int teamType;
        /**
         * Starts false unless the code or the parsed data sets it.
         */
        public boolean isLocal = false;
    }
}
