/*
 * Models a feedback response whose data holds content, name, phone and typeStr. Each string is
 * initialised, so it never starts null.
 */
package com.vallalia.sight.model.response.misc;

import com.vallalia.sight.model.response.BaseResult;

public class FeedbackResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public FeedbackData data;

    public static class FeedbackData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;

        public String content = "";
        public String name = "";
        public String phone = "";
        public String typeStr = "";
    }
}
