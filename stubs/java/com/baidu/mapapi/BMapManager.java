// Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager: a plain stand-in. There is no
// key server and no remote map engine behind it (the stand-in MapView draws locally), so init
// checks no key and has no network or permission state to report; start/stop switch the location
// manager's platform updates on and off.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		return key != null;
	}

	public boolean start() {
		locationManager.start();
		return true;
	}

	public boolean stop() {
		locationManager.stop();
		return true;
	}

	public void destroy() {
		locationManager.stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
