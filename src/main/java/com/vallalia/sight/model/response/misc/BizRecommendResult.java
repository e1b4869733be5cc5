/*
 * Holds a recommendation response as nested plain objects: the result's data holds a recommends
 * list, and each Recommend pairs a clientUrl with a ViewInfo to display. A ViewInfo carries an id,
 * icon, title, content and a list of Activity labels, each with an int colorType. No type has
 * behaviour, and fields without an initializer start null or zero.
 */
package com.vallalia.sight.model.response.misc;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class BizRecommendResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public BizRecommendData data;

    public static class BizRecommendData implements BaseResult.BaseData{
        private static final long serialVersionUID = 1L;
        public ArrayList<Recommend> recommends;
    }

    public static class Recommend implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String clientUrl;
        public ViewInfo viewInfo;
    }

    public static class ViewInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String icon;//图片url
        public String title;
        public String content;
        public ArrayList<Activity> activity;//活动信息
    }
    public static class Activity implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String label;
        public int colorType;//0红色，1灰色
    }
}
