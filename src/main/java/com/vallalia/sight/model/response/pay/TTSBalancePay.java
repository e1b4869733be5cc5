/*
 * Describes balance payment: the balance, menu text, suffix and warm tip, plus internalList, whose
 * Internal entries each give a payType, payUrl, extra parameters, an int orderNum and an int
 * venderId. internalList starts null.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class TTSBalancePay implements JsonParseable{
    private static final long serialVersionUID = 1L;

    public double balance = 0.0;//余额
    public String menu;//中央瓜菜单
    public String menuSuffix;//地区尾缀
    public String warmTip;//温馨提示
    public ArrayList<Internal> internalList;

    public static class Internal implements JsonParseable{
        private static final long serialVersionUID = 1L;

        public int internalId;
        public String name;//描述
        public String payType;//支付插件类型
        public String payUrl;//支付插件URL
        public String extra;//扩展参数
        public int orderNum;//排序号
        public String goodPoint;//好评点
        public int venderId;//银行类型
    }
}
