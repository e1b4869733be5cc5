/*
 * Receives network and permission status codes that QMapManager forwards from the map SDK.
 */
package com.vallalia.sight.utils.map;

//用来获取百度地图处理的一般事务接口
public interface QMapGeneralListener {

	public void onGetNetworkState(int code);//得到网络状态

	public void onGetPermissionState(int code);//得到权限状态
}
