// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKSearch: a plain stand-in. The Baidu search
// service is not rebuilt, so every route search answers, later on the main thread, that no route
// was found (no result, error 100).
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** The search service's "no result" error. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null || listener == null) {
			return false;
		}
		this.listener = listener;
		return true;
	}

	/** Returns 0 when the search is sent, -1 when init has not succeeded or an end is missing. */
	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null || start == null || end == null) {
			return -1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null || start == null || end == null) {
			return -1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null || start == null || end == null) {
			return -1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
