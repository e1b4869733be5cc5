/*
 * Response model for booking information. The result's data holds a list of BookInfo entries, and
 * each entry pairs a type name with its text content.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import java.util.ArrayList;
import com.vallalia.sight.utils.JsonParseable;

public class SightBookInfoResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightBookInfoResult";
    
    public SightBookInfoResult.SightBookInfoData data;

    public static class SightBookInfoData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        /**
         * This field has no initializer, so it stays null until it is filled.
         */
        public ArrayList<SightBookInfoResult.BookInfo> infos;
    }

    public static class BookInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String content;
        public String typeName;
    }
}
