/*
 * Response carrying a resolved location: a free-form address string and an address detail with a
 * city URL and a city name.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

public class LocationResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public LocationResult.LocationData data;
    /**
     * Evaluates to the simple class name, LocationResult, usable as a log tag.
     */
    public static final String TAG = LocationResult.class.getSimpleName();

    public static class LocationData implements BaseResult.BaseData {
        public static final long serialVersionUID = 1L; //序列化id

        public String address;
        public LocationResult.AddressDetail addrDetail;
    }

    public static class AddressDetail implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String cityUrl;
        public String cityName;
    }

}
