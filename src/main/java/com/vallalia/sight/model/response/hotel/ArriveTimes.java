/*
 * Holds the arrival-time choices as key/value pairs plus a default key, with lookups by key and a
 * helper that lists the keys.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.utils.JsonParseable;
import com.vallalia.sight.utils.QArrays;

import java.util.ArrayList;

public class ArriveTimes implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public int defaultKey;
    public ArrayList<ArriveTime> times;

    /**
     * Scans in order and returns the first entry whose key equals the argument, or null when times
     * is null or nothing matches. An entry with a null key throws NullPointerException, because
     * equals is called on the entry's key.
     */
    public ArriveTime getArriveTimeByKey(String key) {
        for (int i = 0; times != null && i < times.size(); i++) {
            if (times.get(i).key.equals(key)) {
                return times.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the keys in list order, or null rather than an empty array when QArrays.isEmpty
     * reports the list empty.
     */
    public String[] getKeys() {
        if (QArrays.isEmpty(times)) {
            return null;
        } else {
            String[] keys = new String[times.size()];
            for (int i = 0; i < times.size(); i++) {
                keys[i] = times.get(i).key;
            }
            return keys;
        }
    }

    public static class ArriveTime implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
    }
}
