// Stand-in for the Baidu map SDK's com.baidu.mapapi.LocationListener: a plain stand-in, the
// receiver of fixes from MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
