package com.vallalia.sight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.dangdi.QunarApp;

import java.util.HashMap;

/**
 * The sight part's stored settings (one SharedPreferences file) and the images the server sends
 * along with its replies, kept in memory by name.
 */
public class DataUtils {

    private static final String PREFERENCES_NAME = "sight_preferences";

    private static final HashMap<String, Bitmap> RESOURCES = new HashMap<String, Bitmap>();

    private DataUtils() {
    }

    private static SharedPreferences preferences() {
        return QunarApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean getPreferences(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    /**
     * Reads a value stored as JSON text back as an object of clazz; defValue when nothing is
     * stored or the text does not parse.
     */
    public static <T> T getPreferences(String key, Class<T> clazz, T defValue) {
        String json = preferences().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return defValue;
        }
        try {
            T value = JSON.parseObject(json, clazz);
            return value == null ? defValue : value;
        } catch (Exception e) {
            QLog.e("DataUtils", "getPreferences " + key + ": " + e.getMessage());
            return defValue;
        }
    }

    public static void putPreferences(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public static void putPreferences(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    /**
     * The image stored under name, or null (also for a null name).
     */
    public static Bitmap getResource(String name) {
        if (name == null) {
            return null;
        }
        synchronized (RESOURCES) {
            return RESOURCES.get(name);
        }
    }

    /**
     * Stores an image under name, replacing an earlier one; a null name or image is ignored.
     */
    public static void putResource(String name, Bitmap bitmap) {
        if (name == null || bitmap == null) {
            return;
        }
        synchronized (RESOURCES) {
            RESOURCES.put(name, bitmap);
        }
    }
}
