/*
 * Passes the enter and exit animation resources straight to Activity.overridePendingTransition,
 * which exists from SDK 5 on.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.app.Activity;

@TargetApi(5)
public class ActivityHelperSdk5 implements ActivityTransition {
    public void overridePendingTransition(Activity activity,
                                          int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
