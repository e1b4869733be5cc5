/*
 * Order data returned after an order is submitted and passed on to the payment flow. type names
 * the business line using TYPE_FLIGHT through TYPE_SIGHT, the PAY_TYPE_ strings name payment
 * modes, and payVendorsResult holds the vendor data. It implements JsonParseable directly, so it
 * has no cat field. wrapperid starts empty, the other strings start null and the ints start at 0.
 */
package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.response.pay.TTSPayVendorsResult;
import com.vallalia.sight.utils.JsonParseable;

/**
 * 订单提交成功后，服务器返回的订单信息
 *
 */
public class TTSPayInfo implements JsonParseable {
	public static final int TYPE_FLIGHT = 1;
	public static final int TYPE_HOTEL = 2;
	public static final int TYPE_GROUPBUY = 3;
	public static final int TYPE_SIGHT = 4;
	public static final String ORDER_PRICE = "order_price";// 订单价格字符串拼接的固定名称
	// 充值等不需要订单的操作
	public static final String PAY_TYPE_NOCARD = "NOCARD";
	// 详情支付界面类型为插件支付的时候中标
	public static final String PAY_TYPE_PLUGIN = "PLUGIN";
	// 集成插件直接支付
	public static final String PAY_TYPE_WAP = "WAP";
	public static final String PAY_TYPE_INQR = "INQR";
	public static final String TAG = "TTSPayInfo";
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 替换派系参数
	 */
	public String wrapperid = "";
	/**
	 * 订单号
	 */
	public String orderNo;
	/**
	 * 机票订单号(其他不用)
	 */
	public String qOrderId;
	/**
	 * 订单价格
	 */
	public String orderPrice;
	/**
	 * 订单类型 - 飞机
	 */
	public int otaType;
	/**
	 * 可变化的提供者
	 */
	public String provider;
	/**
	 * 联系人手机
	 */
	public String mobile;
	/**
	 * 订单状态
	 */
	public String orderStatus;
	/**
	 * 派系类型 1-飞机,2-酒店,3-团购,4-景点
	 */
	public int type;
	/**
	 * 子项目标识字段
	 */
	public String domain;
	/**
	 * 厂商id
	 */
	public int vendorType;
	/**
	 * Null until assigned; when set, the nested vendor data is carried along with this object
	 * wherever it is passed or serialized.
	 */
	public TTSPayVendorsResult payVendorsResult;
	public String extparams;
	/**
	 * 对应child的产品名称
	 */
	public String productName;
}
