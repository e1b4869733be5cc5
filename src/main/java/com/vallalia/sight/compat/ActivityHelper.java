/*
 * Routes overridePendingTransition through one implementation, chosen from the device SDK level
 * when the class loads.
 */
package com.vallalia.sight.compat;

import android.app.Activity;
import android.os.Build;

public class ActivityHelper {
    static ActivityTransition IMPL;

    public static void overridePendingTransition(Activity activity,
                                                 int enterAnim, int exitAnim) {
        IMPL.overridePendingTransition(activity, enterAnim, exitAnim);
    }

    static {
        // SDK 5 and up gets the direct call; older systems get NoOpActivityTransition.
        if (Build.VERSION.SDK_INT >= 5)
            IMPL = new ActivityHelperSdk5();
        else
            IMPL = new NoOpActivityTransition();
    }
}
