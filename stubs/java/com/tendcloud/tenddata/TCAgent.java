// Stand-in for TalkingData's analytics agent com.tendcloud.tenddata.TCAgent: a plain stand-in. No
// analytics service is reached; events and page visits (with how long the page was shown) only go
// to the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.WeakHashMap;

public class TCAgent {

	private static final String TAG = "TCAgent";
	private static final WeakHashMap<Activity, Long> resumedAt = new WeakHashMap<Activity, Long>();

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static synchronized void onResume(Activity activity) {
		resumedAt.put(activity, SystemClock.elapsedRealtime());
		Log.i(TAG, "page start " + activity.getClass().getSimpleName());
	}

	public static synchronized void onPause(Activity activity) {
		Long start = resumedAt.remove(activity);
		long shownMs = start == null ? 0 : SystemClock.elapsedRealtime() - start;
		Log.i(TAG, "page end " + activity.getClass().getSimpleName() + " after " + shownMs + " ms");
	}
}
