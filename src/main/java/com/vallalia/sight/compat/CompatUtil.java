/*
 * Answers, through static calls only, whether the running API level reaches a given platform
 * release; each check compares Build.VERSION.SDK_INT with a fixed version code.
 */
package com.vallalia.sight.compat;

import android.os.Build;

/**
 * Which Android version the app runs on.
 */
public class CompatUtil {

    private CompatUtil() {
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
