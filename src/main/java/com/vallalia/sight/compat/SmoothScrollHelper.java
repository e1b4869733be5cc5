/*
 * Scrolls a list to a position through SmoothListScroller on SDK 8 and up, where ListView can
 * scroll smoothly, or through InstantListScroller below that.
 */
package com.vallalia.sight.compat;

import android.os.Build;
import android.widget.ListView;

public class SmoothScrollHelper {
    static ListScroller IMPL;

    public static void smoothScrollToPosition(ListView listView,
                                              int position) {
        IMPL.scrollToPosition(listView, position);
    }

    static {
        if (Build.VERSION.SDK_INT >= 8)
            IMPL = new SmoothListScroller();
        else
            IMPL = new InstantListScroller();
    }
}
