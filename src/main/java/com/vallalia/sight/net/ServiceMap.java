/*
 * Registry of service calls. Each constant bundles the request type string returned by getDesc,
 * the BaseResult subclass that Response.dealWithResponse parses replies into via getClazz, and a
 * task code from getCode. The task code selects the reply decoding path there. The two-argument
 * constructor sets it to 0, the binary format, while TTS_PAY, TTS_BALANCE_PAY,
 * TTS_BALANCE_CREATE_PASSWORD and RECHARGE_BALANCE pass 1 for plain UTF-8 text; no constant uses
 * code 2. getProgressMessage returns the loading text for a given service.
 */
package com.vallalia.sight.net;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.DbtResult;
import com.vallalia.sight.model.response.DeliveryAddressResult;
import com.vallalia.sight.model.response.LocationResult;
import com.vallalia.sight.model.response.LoginResult;
import com.vallalia.sight.model.response.QunarRecommendResult;
import com.vallalia.sight.model.response.flight.FlightOrderListResult;
import com.vallalia.sight.model.response.hotel.HotelBookResult;
import com.vallalia.sight.model.response.misc.BizRecommendResult;
import com.vallalia.sight.model.response.misc.UserGuideResult;
import com.vallalia.sight.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.sight.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.sight.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.sight.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.sight.model.response.pay.TTSBalanceRechargeStatusResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.pay.TTSPostPayResult;
import com.vallalia.sight.model.response.pay.TTSPrePayResult;
import com.vallalia.sight.model.response.sight.SightBookInfoResult;
import com.vallalia.sight.model.response.sight.SightDetailResult;
import com.vallalia.sight.model.response.sight.SightHotCityListResult;
import com.vallalia.sight.model.response.sight.SightImageListResult;
import com.vallalia.sight.model.response.sight.SightListResult;
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.model.response.sight.SightOrderLinkResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult;
import com.vallalia.sight.model.response.sight.SightSuggestListResult;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult;
import com.vallalia.sight.model.response.uc.AddOrModifyPassengerResult;
import com.vallalia.sight.model.response.uc.ContactListResult;
import com.vallalia.sight.model.response.uc.PassengerListResult;
import com.vallalia.sight.model.response.uc.UserResult;

public enum ServiceMap implements IServiceMap {

    /**
     * BLANK parses into BaseResult itself and, like every constant built with two arguments, has
     * task code 0.
     */
    BLANK("LASTMIN_TIME", BaseResult.class),
    
    /**
     * Result classes are shared between constants, e.g. most UC account calls parse into
     * UserResult, so a class does not identify a service.
     */
    LOGIN("login", LoginResult.class),

    UPDATE_DBT("noticeDbt",DbtResult.class),

    /** 用户所在位置和服务器时间 */
    LOCATION("location", LocationResult.class),
    /** 获取快递地址信息 */
    DELIVERY_ADDRESS("getAddressCode", DeliveryAddressResult.class),
    /** 推荐应用 */
    APP_RECOM("appRecom", QunarRecommendResult.class),
    /** 获取商机信息 */
    BIZRECOMMEND("bizRecommend", BizRecommendResult.class),
    /** 日志上传 */
    LOGGER("logger", BaseResult.class),
    /** 客户端错误 */
    ANDROIDERROR("androiderror", BaseResult.class),
    /** 发验证码 */
    FLIGHT_GET_CHECKCODE("ucsend_sendmobilecode", BaseResult.class),
    /** 酒店预订确认提交 */
    HOTEL_BOOK_VOUCH("hOrderBook", HotelBookResult.class),
    /** 常见问题 */
    USER_GUIDE("faqs", UserGuideResult.class),
    /** 意见与建议 */
    FEEDBACK("advice", BaseResult.class),
    /** 门票热门城市 */
    SIGHT_HOT_CITY("ticket_hotcity", SightHotCityListResult.class),
    /** 输入下拉联想 */
    SIGHT_SUGGESTION("ticket_suggest", SightSuggestListResult.class),
    /** 门票查询列表 */
    SIGHT_LIST("ticket_searchlist", SightListResult.class),
    /** 门票订单列表 */
    SIGHT_ORDER_LIST("ticket_orderList", SightOrderListResult.class),
    /** 门票订单详情 */
    SIGHT_ORDER_DETAIL("ticket_orderDetail", SightOrderDetailResult.class),
    /** 订单操作 */
    SIGHT_ORDER_OPERATOR("ticket_operator", BaseResult.class),
    /** 门票订单的回调连接 */
    SIGHT_ORDER_LINK("ticket_orderLink", SightOrderLinkResult.class),
    /** 门票详情 */
    SIGHT_DETAIL("ticket_detail", SightDetailResult.class),
    /** 门票预订页 */
    SIGHT_BOOK_INFO("ticket_bookinfo", SightBookInfoResult.class),
    /** 门票详细价格列表 */
    SIGHT_PRICE_LIST("ticket_priceList", SightTicketPriceListResult.class),
    /** 门票预订前校验 */
    SIGHT_PRE_ORDER("ticket_preOrder", SightPreOrderResult.class),
    /** 创建订单接口 */
    SIGHT_CREATE_ORDER("ticket_createOrder", SightOrderResult.class),
    /** 门票图片列表 */
    SIGHT_IMAGE_LIST("ticket_imgList", SightImageListResult.class),
    /** 重新发送确认信息 */
    SIGHT_SEND("ticket_send", BaseResult.class),
    /** 获取价格日历及价格策略列表 */
    SIGHT_PRICECALENDAR("ticket_priceCalendar", SightPriceCalendarResult.class),
    /** 团购支付前校验 */
    GROUPBUY_TTS_PRE_PAY("gp_valbefpay", TTSPrePayResult.class),
    /** 机票支付前校验 */
    FLIGHT_TTS_PRE_PAY("ttsprepay", TTSPrePayResult.class),
    /** 酒店支付前校验 */
    HOTEL_TTS_PRE_PAY("hOrderBeforePaymentCheck", TTSPrePayResult.class),
    /** 门票支付前校验 */
    SIGHT_TTS_PRE_PAY("ticket_valbefpay", TTSPrePayResult.class),

    /** 机票支付后校验 */
    FLIGHT_TTS_POST_PAY("ttspostpay", TTSPostPayResult.class),
    /** 酒店支付后校验 */
    HOTEL_TTS_POST_PAY("hOrderAfterPaymentCheck", TTSPostPayResult.class),
    /** 门票支付后校验 */
    SIGHT_TTS_POST_PAY("ticket_valaftpay", TTSPostPayResult.class),
    /** 团购支付后校验 */
    GROUPBUY_TTS_POST_PAY("gp_valaftpay", TTSPostPayResult.class),
    /** 一般订单的支付*/ 
    TTS_PAY("ticket_valaftpay", TTSPayResult.class, 1),
    /** 余额支付 */
    TTS_BALANCE_PAY("", TTSPayResult.class, 1),
    /** 账户余额查询 */ 
    TTS_ACCOUNT_BALANCE("accountBalance", TTSBalanceInfoResult.class),
    /** 获取余额账户需要验证的信息 */
    TTS_ACCOUNT_GET_ITEM("accountGetItem", TTSAccountGetItemResult.class),
    /** 获取余额账户短信验证码 */ 
    TTS_ACCOUNT_GET_VERIFY_CODE("accountCode", TTSBalanceAccountVerifyCodeResult.class),
    /** 创建余额支付密码 */
    TTS_BALANCE_CREATE_PASSWORD("", TTSBalanceCreatePswResult.class,
            1),
    /** 充值 */ 
    RECHARGE_BALANCE("", TTSPayResult.class, 1),
    /** 查询充值状态 */ 
    TTS_BALANCE_RECHARGE_STATUS("getRechargeStatus", TTSBalanceRechargeStatusResult.class),
    /** 获取银行列表 */ 
    TTS_BANK_LIST("wlpay_bankList", TTSBankListResult.class),
    /** 用户机票的订单列表 */
    FLIGHT_ORDER_LIST("omOrders", FlightOrderListResult.class),
    /** UC登录 */
    UC_LOGIN("ucLogin", UserResult.class),
    /**
     * Constants in this run have no doc comment; each parses into UserResult, and UC_VERIFY and
     * UC_VERIFYCODE_AGAIN receive the data-fetching progress text below.
     */
    UC_VERIFY("ucVerify", UserResult.class),
    UC_VERIFYCODE_AGAIN("ucGetVerifyCodeAgain", UserResult.class),
    UC_MODIFY_PWD("ucModifyPwd", UserResult.class),
    UC_MODIFY_OR_ADD_PHONE("ucAddOrUpdatePhone", UserResult.class),
    UC_MODIFY_OR_PHONE_INPUT_CODE("ucAddOrUpdatePhoneInputVC", UserResult.class),
    /** 重发密码 */
    UC_RESEND_PWD("ucResendPwdMessage", UserResult.class),
    /** UC快捷登录 */
    UC_FAST_LOGIN("ucQuickLogin", UserResult.class),
    /** UC注册 */
    UC_REGISTER("ucQuickRegister", UserResult.class),
    /** 新增乘机人 */
    UC_ADD_PASSENGER("omAddPassenger", AddOrModifyPassengerResult.class),
    /** 忘记密码 */
    UC_FIND_PWD("ucFindPwd", UserResult.class),
    /** 根据验证码修改密码 */
    UC_FIND_PWD_INPUT_VERIFY_CODE("ucFindPwdInputCheckcode", UserResult.class),
    /** 修改乘机人 */
    UC_MODIFY_PASSENGER("omUpdPassenger", AddOrModifyPassengerResult.class),
    /** 常用联系人列表 */
    UC_CONTACT_LIST("omContacts", ContactListResult.class),
    /** 新增常用联系人 */
    UC_ADD_CONTACT("addContacts", ContactListResult.class),
    /** 修改常用联系人 */
    UC_MODIFY_CONTACT("updateContacts", ContactListResult.class),
    /** 删除常用联系人 */
    UC_DEL_CONTACT("delContacts", ContactListResult.class),
    /** 机票乘机人列表 */
    UC_PASSENGER_LIST("omPassengers", PassengerListResult.class),
    /** 删除乘机人 */
    UC_DEL_PAEENEGER("omDelPassenger", PassengerListResult.class),
    /** 用户行为数据 */
    UE_LOG("behaviors", BaseResult.class);
    
    /**
     * Request type string given first to the constructor and returned by getDesc, e.g. "login" for
     * LOGIN.
     */
    private final String mType;

    /**
     * Result class that Response.dealWithResponse hands to JSON.parseObject as the target type for
     * the reply.
     */
    private final Class<? extends BaseResult> mClazz;

    /**
     * Task code read by Response.dealWithResponse: 0 selects the binary format, 1 UTF-8 text, 2
     * UTF-8 text passed through QunarLib.dPoll.
     */
    private final int mTaskType;

    /**
     * Defaults the task code to 0, so replies go through the binary parseResponse path.
     */
    ServiceMap(final String type, final Class<? extends BaseResult> clazz) {
        this(type, clazz, 0);
    }

    /**
     * Called directly only by constants whose replies are plain UTF-8 text, all of which pass 1.
     */
    ServiceMap(final String type, final Class<? extends BaseResult> clazz, int code) {
        this.mType = type;
        this.mClazz = clazz;
        this.mTaskType = code;

    }

    @Override
    public Class<? extends BaseResult> getClazz() {
        return mClazz;
    }

    /**
     * Read by Response.dealWithResponse before any decoding, so changing a constant's code changes
     * how its reply bytes are interpreted.
     */
    @Override
    public int getCode() {
        return mTaskType;
    }

    @Override
    public String getDesc() {
        return mType;
    }

    /**
     * Chooses the text from the api argument rather than from this constant. The cast means api
     * must be a ServiceMap: another IServiceMap implementation throws ClassCastException, and null
     * throws NullPointerException at the switch. Unlisted services keep the default 努力加载中……, and
     * the listed UC calls get 正在获取数据…….
     */
    @Override
    public String getProgressMessage(IServiceMap api) {
        String mProgressText = "努力加载中……";
        switch ((ServiceMap) api) {
            case UC_LOGIN: {
                mProgressText = "正在获取数据……";
                break;
            }

            case UC_RESEND_PWD:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_FAST_LOGIN:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_REGISTER:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_FIND_PWD:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_FIND_PWD_INPUT_VERIFY_CODE:{
                mProgressText = "正在获取数据……";
                break;
            }
            // LOCATION alone gets an empty string instead of the default text.
            case LOCATION:{
                mProgressText = "";
                break;
            }
            case UC_ADD_PASSENGER:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_VERIFY:{
                mProgressText = "正在获取数据……";
                break;
            }
            case UC_VERIFYCODE_AGAIN:{
                mProgressText = "正在获取数据……";
                break;
            }
        }
        return mProgressText;
    }
}
