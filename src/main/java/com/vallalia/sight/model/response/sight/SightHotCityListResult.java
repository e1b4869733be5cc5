/*
 * Supplies the hot-city list and caches the server's list in preferences. saveHotCities stores the
 * data as a JSON string under KEY_HOT_CITIES. getDefaultHotCities reads that key back and falls
 * back to the twelve built-in cities when nothing usable is stored.
 */
package com.vallalia.sight.model.response.sight;

import com.alibaba.fastjson.JSON;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.QArrays;
import java.util.List;

public class SightHotCityListResult extends BaseResult{

    private static final long serialVersionUID = 1L;

    public SightHotCityListResult.SightHotCityListData data;

    public static final SightHotCityListResult.HotCity[] DEFAULT_HOT_CITIES = new SightHotCityListResult.HotCity[] { 
		new SightHotCityListResult.HotCity("北京"),
		new SightHotCityListResult.HotCity("三亚"),
		new SightHotCityListResult.HotCity("上海"),
		new SightHotCityListResult.HotCity("杭州"),
		new SightHotCityListResult.HotCity("广州"),
		new SightHotCityListResult.HotCity("云南"),
		new SightHotCityListResult.HotCity("成都"),
		new SightHotCityListResult.HotCity("香港"),
		new SightHotCityListResult.HotCity("厦门"),
		new SightHotCityListResult.HotCity("深圳"),
		new SightHotCityListResult.HotCity("西安"),
		new SightHotCityListResult.HotCity("桂林")
		};
    
    public static final String KEY_HOT_CITIES = "key_hot_cities";
    
    /**
     * Returns the cached list as an array when it exists and is non-empty. Otherwise it returns
     * the DEFAULT_HOT_CITIES array itself, not a copy.
     */
    public static SightHotCityListResult.HotCity[] getDefaultHotCities() {
    	SightHotCityListResult.HotCity[] result = DEFAULT_HOT_CITIES;
    	SightHotCityListResult.SightHotCityListData value = DataUtils.getPreferences(KEY_HOT_CITIES, SightHotCityListResult.SightHotCityListData.class, null);
    	if(value!=null && !QArrays.isEmpty(value.hotList)) {
    		// Sizing the array to the list's size lets toArray fill this array instead of
    		// allocating another one.
    		result = new SightHotCityListResult.HotCity[value.hotList.size()];
    		result = value.hotList.toArray(result);
    	}
    	return result;
    }
    
    public static void saveHotCities(SightHotCityListResult.SightHotCityListData data) {
        // The stored text must stay in the shape getDefaultHotCities expects, because that method
        // reads this key back as SightHotCityListData.
        DataUtils.putPreferences(KEY_HOT_CITIES, JSON.toJSONString(data));
    }

    public static class HotCity {
        public String name;
        public String id;

        public HotCity() {
    		super();
    	}

    	/**
    	 * Sets only the name and leaves id null, as for every built-in default city.
    	 */
    	public HotCity(String name) {
    		super();
    		this.name = name;
    	}
    }

    public static class SightHotCityListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public List<SightHotCityListResult.HotCity> hotList;
    }
}
