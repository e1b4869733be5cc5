/*
 * Describes a balance account: data holds the balance, account name and phone, a payType string, a
 * list of Notice title and content pairs, and a PayNeedFields object. PayNeedFields names two
 * inputs, password and phonepwd, each a PayNeedField with a title, a valid flag and an int
 * orderNum. notices and payNeedFields start null, and balance starts at 0.0.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

public class TTSBalanceInfoResult extends BaseResult {
    public static final String TAG="TTSBalanceResult";
    private static final long serialVersionUID = 1L;


    public TTSBalanceInfoData data;

    public static class TTSBalanceInfoData implements BaseData {
        private static final long serialVersionUID = 1L;

        /**
         * 余额
         */
        public double balance = 0.0;
        /**
         * 账户名
         */
        public String accountName = "";
        /**
         * 账户手机
         */
        public String accountPhone = "";
        /**
         * 支付方式
         */
        public String payType = "";//"pluginwap",
        /**
         * 注释
         */
        public List<Notice> notices;
        /**
         * 支付信息字段
         */
        public PayNeedFields payNeedFields;
    }

    public static class Notice implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String title;// 1" ,
        public String content;// "2"
    }

    public static class PayNeedField implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String title = ""; // "1",
        public boolean valid; // true,
        /**
         * An int here, while FormItemInfo in TTSAccountGetItemResult keeps orderNum as a String.
         */
        public int orderNum; // 1
    }

    public static class PayNeedFields implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public PayNeedField password;
        public PayNeedField phonepwd;
    }
}
