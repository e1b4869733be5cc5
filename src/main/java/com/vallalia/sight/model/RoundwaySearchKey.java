/*
 * Caches round-trip search conditions in a process-wide set, which is mirrored as a JSON array in
 * preferences under "RoundwaySearchKey" and loaded once when the class initializes. Keys are
 * matched only by the four route fields, so load and update find the stored entry for a route and
 * read or change its time and done flags. save only adds to memory, and the set is written back by
 * remove, by update, and by removeOver when something expired.
 */
package com.vallalia.sight.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.sight.utils.DataUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * 往返搜索条件
 */
public class RoundwaySearchKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The set keeps insertion order, and adding a key equal to one already held leaves the stored
     * key unchanged.
     */
    private static LinkedHashSet<RoundwaySearchKey> set = new LinkedHashSet<RoundwaySearchKey>();

    static {
        String setStr = DataUtils.getPreferences("RoundwaySearchKey", null);
        if (!TextUtils.isEmpty(setStr)) {
            set.addAll(JSON.parseArray(setStr, RoundwaySearchKey.class));
        }
    }

    /**
     * time defaults to 0, so a key whose time was never set always counts as expired.
     */
    private static boolean isOver(RoundwaySearchKey key, long cacheTime) {
        return System.currentTimeMillis() - key.time > cacheTime;
    }

    /**
     * Returns the stored instance rather than the argument, so its time and done flags are the
     * cached ones; it returns null when no entry matches.
     */
    public static RoundwaySearchKey load(RoundwaySearchKey key) {
        RoundwaySearchKey inKey = null;
        Iterator<RoundwaySearchKey> iterator = set.iterator();
        while (iterator.hasNext()) {
            inKey = iterator.next();
            if (inKey.equals(key)) {
                return inKey;
            }
        }
        return null;
    }

    public static void remove(RoundwaySearchKey key) {
        set.remove(key);
        saveList();
    }

    /**
     * 删除过期的，默认一天
     */
    public static void removeOver() {
        // Expired keys are gathered first and removed afterwards, because removing from the set
        // while iterating over it would fail.
        LinkedList<RoundwaySearchKey> removes = new LinkedList<RoundwaySearchKey>();
        Iterator<RoundwaySearchKey> iterator = set.iterator();
        while (iterator.hasNext()) {
            RoundwaySearchKey key = iterator.next();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
            if (isOver(key, 24 * 60 * 60 * 1000)) {
                removes.add(key);
            }
        }
        if (!removes.isEmpty()) {
            for (RoundwaySearchKey key : removes) {
                set.remove(key);
            }
            saveList();
        }
    }

    public static void save(RoundwaySearchKey key) {
        set.add(key);
    }

    private static void saveList() {
        DataUtils.putPreferences("RoundwaySearchKey", JSON.toJSONString(set));
    }

    /**
     * Copies only goDone and backDone onto the matching stored key and persists the set; nothing
     * happens if no entry matches.
     */
    public static void update(RoundwaySearchKey key) {
        Iterator<RoundwaySearchKey> iterator = set.iterator();
        while (iterator.hasNext()) {
            RoundwaySearchKey k = iterator.next();
            if (k.equals(key)) {
                k.goDone = key.goDone;
                k.backDone = key.backDone;
                saveList();
                break;
            }
        }
    }

    // 出发城市
    public String departCity = "";
    // 到达城市
    public String arriveCity = "";
    // 出发日期
    public String leaveDate = "";
    // 返回时间
    public String backDate = "";

    public Long time = 0L;

    public boolean goDone;

    public boolean backDone;

    public int roundwayType = 1;

    /**
     * time, goDone, backDone and roundwayType are left out, so a key's identity is its route and
     * dates alone, and hashCode uses the same four fields.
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
        RoundwaySearchKey other = (RoundwaySearchKey) obj;
        if (arriveCity == null) {
            if (other.arriveCity != null) {
                return false;
            }
        } else if (!arriveCity.equals(other.arriveCity)) {
            return false;
        }
        if (backDate == null) {
            if (other.backDate != null) {
                return false;
            }
        } else if (!backDate.equals(other.backDate)) {
            return false;
        }
        if (departCity == null) {
            if (other.departCity != null) {
                return false;
            }
        } else if (!departCity.equals(other.departCity)) {
            return false;
        }
        if (leaveDate == null) {
            if (other.leaveDate != null) {
                return false;
            }
        } else if (!leaveDate.equals(other.leaveDate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((arriveCity == null) ? 0 : arriveCity.hashCode());
        result = prime * result + ((backDate == null) ? 0 : backDate.hashCode());
        result = prime * result + ((departCity == null) ? 0 : departCity.hashCode());
        result = prime * result + ((leaveDate == null) ? 0 : leaveDate.hashCode());
        return result;
    }

}
