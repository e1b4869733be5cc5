// Stand-in for Umeng's update checker com.umeng.update.UmengUpdateAgent: a plain stand-in. There is
// no update server to ask, so a check finds no newer version; it only logs, and skips the check
// off Wi-Fi when asked to.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		if (updateOnlyWifi && !onWifi(context)) {
			Log.i(TAG, "not on Wi-Fi: update check skipped");
			return;
		}
		Log.i(TAG, "update check: no newer version");
	}

	private static boolean onWifi(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (SecurityException e) {
			return false;
		}
	}
}
