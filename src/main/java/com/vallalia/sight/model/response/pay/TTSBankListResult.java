/*
 * Describes the bank cards a user can pay with: data splits BankInfo entries into creditCardList
 * and debitCardList and adds the image strings cvv2Pic and validPic. Each BankInfo lists its form
 * inputs as BankNeedFields, which holds eight named BankNeedField entries, and carries a
 * SuggestionMapping of alternate name strings. BankInfo equality and hashing depend on bankId
 * alone, so two entries with the same bankId count as one bank in sets and maps. A BankNeedField
 * can look up one of its dropdown options by name.
 */
package com.vallalia.sight.model.response.pay;

import android.text.TextUtils;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class TTSBankListResult extends BaseResult{
    public static final String TAG="TTSBankListResult";
    private static final long serialVersionUID = 1L;

    public TTSBankListData data;

    public static class TTSBankListData implements BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * Both lists start null and stay so unless assigned, so check each one before iterating.
         */
        public ArrayList<BankInfo> creditCardList;
        public ArrayList<BankInfo> debitCardList;

        public String cvv2Pic;
        public String validPic;

    }

    public static class BankInfo implements JsonParseable {
        public static final String TAG = "BankInfo";
        private static final long serialVersionUID = 1L;

        public String bankId;
        public String name;//": "中国银行",
        public String venderId;//": "3",
        public String cardType;//": "1",//1:借记卡 0：信用卡
        public String extra;
        public boolean isPopular;//是否常用的银行, 默认的银行(招行，工行，建行，农行)
        public String bankValue;
        public ArrayList<WarmTip> payLimits;// 支付限额信息
        public BankNeedFields bankNeedFields;
        public String needPassWordMsg;
        public String needPassWord;
        public String httpsPayUrl;
        public String payType;
        public TTSBankListResult.SuggestionMapping suggestionMapping;

        /**
         * Two BankInfo objects are equal when they are of the same class and their bankId strings
         * match, with two null ids also counting as equal. Every other field is ignored, and the
         * getClass check means a subclass instance never equals a plain BankInfo.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            BankInfo other = (BankInfo) obj;
            if (bankId == null) {
                if (other.bankId != null) {
                    return false;
                }
            } else if (!bankId.equals(other.bankId)) {
                return false;
            }
            return true;
        }

        /**
         * Hashes only bankId, to agree with equals: a null id gives 31 * 1 + 0 = 31, so every
         * entry without an id lands in the same bucket.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((bankId == null) ? 0 : bankId.hashCode());
            return result;
        }

    }

    /**
     * Every field here is a String, including valid and orderNum, so compare them as text, not as
     * a boolean or a number.
     */
    public static class BankNeedField implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String valid;// true,
        public String name;//cardHolderId:属性名称
        public String paramName;//cardHolderId:参数名称
        public String orderNum;// 3
        public ArrayList<ListItemValue> values;// 保存了下拉框的值

        /**
         * Returns the first entry in values whose name equals the argument, so among duplicate
         * names only the earliest is found. It returns null when the argument is null or empty,
         * when values is null or empty, or when nothing matches.
         */
        public ListItemValue getListItemValueByName(String name) {
            // TextUtils.isEmpty treats both null and a zero-length string as empty, so neither
            // reaches the loop.
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (values != null && values.size() > 0) {
                for (ListItemValue bean : values) {
                    if (bean.name.equals(name)) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Groups the eight per-card inputs a payment form may need; each starts null until assigned.
     */
    public static class BankNeedFields implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public TTSBankListResult.BankNeedField cvv2;
        public TTSBankListResult.BankNeedField cardHolderName;
        public TTSBankListResult.BankNeedField cardNo;
        public TTSBankListResult.BankNeedField idType;//证件类型
        public TTSBankListResult.BankNeedField cardHolderId;// 证件id
        public TTSBankListResult.BankNeedField expiredDate;//"有效期"
        public TTSBankListResult.BankNeedField phone;//"预留手机号"
        public TTSBankListResult.BankNeedField telCode;//验证码
    }

    /**
     * One option pair; getListItemValueByName matches on name and returns the whole pair.
     */
    public static class ListItemValue implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String value;// 1"  证件类型里面的值
        public String name;//="1": 名称！
    }

    /**
     * 为了帮助BankSuggestion的getFilter
     *
     */
    public static class SuggestionMapping implements JsonParseable{
        private static final long serialVersionUID = 1L;

        /**
         * Eight alternate spellings of one bank's name, each initialised so reading any of them
         * never yields null unless something assigns null.
         */
        public String fullCN = "";//全称
        public String simplifiedCN1 = "";//简称1
        public String simplifiedCN2 = "";//简称2
        public String pinyin1 = "";//全拼1
        public String pinyin2 = "";//全拼2
        public String pinyin3 = "";//全拼3
        public String acronym1 = "";//缩写1
        public String acronym2 = "";//缩写2
    }
}
