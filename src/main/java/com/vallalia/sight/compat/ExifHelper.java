/*
 * Returns the EXIF orientation for an image path, via ExifImplSdk5 on SDK 5 and up, else
 * DefaultStringToIntMapper.
 */
package com.vallalia.sight.compat;

import android.os.Build;

public class ExifHelper {
    static final String TAG = "ExifHelper";
    static StringToIntMapper IMPL;

    public static int getExifOrientation(String path) {
        return IMPL.mapToInt(path);
    }

    static {
        if (Build.VERSION.SDK_INT >= 5)
            IMPL = new ExifImplSdk5();
        else
            IMPL = new DefaultStringToIntMapper();
    }
}
