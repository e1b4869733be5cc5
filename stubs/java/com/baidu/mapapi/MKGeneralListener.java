// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeneralListener: a plain stand-in, the
// general-state callbacks of BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
