/*
 * Describes a set of form inputs: data holds createHttpsURL and a CreateItem whose six
 * FormItemInfo fields, such as phoneNum and payPassword, each describe one input. A FormItemInfo
 * carries a title, a valid flag, an orderNum, a readURL and an optional list of FormItemInfoValue
 * title and name pairs. Nested objects and lists start null.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class TTSAccountGetItemResult extends BaseResult{
    public static final String TAG = "TTSAccountGetItemResult";

    private static final long serialVersionUID = 1L;

    public CreateItemData data;

    public static class CreateItemData implements BaseData{
        private static final long serialVersionUID = 1L;

        public String createHttpsURL = "";
        public CreateItem createItem = null;

    }
    public static class CreateItem implements JsonParseable{
        private static final long serialVersionUID=1L;

        public FormItemInfo phoneNum = null;
        public FormItemInfo identitycode = null;
        public FormItemInfo cardNo = null;
        public FormItemInfo readContent = null;
        public FormItemInfo payPassword = null;
        public FormItemInfo identitytype = null;
    }
    public static class FormItemInfo implements JsonParseable{
        private static final long serialVersionUID=1L;
        public String title = "";
        public boolean valid = false;
        /**
         * orderNum is a String here, while PayNeedField in TTSBalanceInfoResult keeps it as an
         * int, so numeric ordering needs parsing first.
         */
        public String orderNum = "";
        public String readURL = "";
        public ArrayList<FormItemInfoValue> values = null;
    }
    public static class FormItemInfoValue implements JsonParseable{
        private static final long serialVersionUID=1L;
        public String title = "";
        public String name = "";
    }
}
