/*
 * Reads the click listener currently set on a view, using ViewHelperSdk15 on SDK 15 and up and
 * ViewHelperSdk1 below.
 */
package com.vallalia.sight.compat;

import android.os.Build;
import android.view.View;

public class ViewHelper {
    static ClickListenerProvider IMPL;

    public static View.OnClickListener getOnClickListener(View view) {
        return IMPL.getOnClickListener(view);
    }

    static {
        if (Build.VERSION.SDK_INT >= 15)
            IMPL = new ViewHelperSdk15();
        else
            IMPL = new ViewHelperSdk1();
    }
}
