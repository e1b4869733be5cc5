/*
 * Response model for a page of sight results. SightListData holds the total count, the sights, the
 * distance options, and the filters and sort orders offered with the list. Each Sight may carry
 * Activity tags.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import java.util.List;
import com.vallalia.sight.utils.JsonParseable;

public class SightListResult extends BaseResult {
	
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightListResult";
    public SightListResult.SightListData data;

    public static class SightListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        /**
         * totalCount and list are separate fields, and nothing here keeps totalCount equal to
         * list.size().
         */
        public int totalCount;
        public List<SightListResult.Sight> list;
        public String[] distances;
        public List<SightListResult.Filter> filter;
        public List<SightListResult.Sort> sort;
    }

    public static class Activity implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String label;
    }

    public static class Filter implements JsonParseable {
    	private static final long serialVersionUID = 1L;
    	public String name;
    	public String display;
    	public String[] values;

    	/**
    	 * Hashes only name so it matches equals. A null name gives 31; otherwise the result is 31
    	 * plus name.hashCode().
    	 */
    	@Override
    	public int hashCode() {
    		final int prime = 31;
    		int result = 1;
    		result = prime * result
    				+ ((name == null) ? 0 : name.hashCode());
    		return result;
    	}

    	@Override
    	public boolean equals(Object obj) {
    		if (this == obj)
    			return true;
    		if (obj == null)
    			return false;
    		if (getClass() != obj.getClass())
    			return false;
    		SightListResult.Filter other = (SightListResult.Filter) obj;
    		if (name == null) {
    			if (other.name != null)
    				return false;
    		} else if (!name.equals(other.name))
    			return false;
    		return true;
    	}
    }

    public static class Sight implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String address;
        public String level;
        public int type;
        public String imgURL;
        public String qunarPrice;
        public String marketPrice;
        public String discount;
        /**
         * The field name is spelled activitys. Fastjson matches public field names to JSON keys,
         * so renaming it changes which key fills it.
         */
        public List<SightListResult.Activity> activitys;
    }

    public static class Sort implements JsonParseable {
    	private static final long serialVersionUID = 1L;
    	public String name;//排序名field
    	public String value;//排序标识
    }
}
