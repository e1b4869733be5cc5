/*
 * Wraps a list of HelpInfoItem entries in the result's data object. The list starts null, so check
 * it before iterating.
 */
package com.vallalia.sight.model.response.misc;

import com.vallalia.sight.model.response.BaseResult;

import java.util.ArrayList;

public class UserGuideResult extends BaseResult{
    public static final String TAG = "UserGuideResult";
    private static final long serialVersionUID = 1L;

    public UserGuideData data;

    public static class UserGuideData implements BaseData {
        private static final long serialVersionUID = 1L;

        public ArrayList<HelpInfoItem> list = null;
    }
}
