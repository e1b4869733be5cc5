/*
 * Lazily created singleton that owns the SDK's BMapManager. It initializes that manager with the
 * key and registers itself as the general listener, then relays network and permission codes to an
 * optional QMapGeneralListener. destroy releases the manager and clears the instance, so the next
 * getInstence builds a fresh one.
 */
package com.vallalia.sight.utils.map;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.vallalia.dangdi.QunarApp;

//用来实现百度地图处理的一般事务的监听
public class QMapManager implements MKGeneralListener {
	/**
	 * Passed to BMapManager.init when the single instance is created.
	 */
	private static String apiKey = "YOUR_BAIDU_MAP_API_KEY";//百度地图key 

	private static QMapManager singleInstance = null;
	private QMapGeneralListener listener = null;
	private BMapManager mapManager = null;

	private QMapManager() {
		mapManager = new BMapManager(QunarApp.getContext());
		mapManager.init(apiKey, this);
	}

	/**
	 * References already handed out keep the old instance, whose getMapManager then returns null.
	 */
	public static void destroy() {
		if (singleInstance != null) {
			if (singleInstance.mapManager != null) {
				singleInstance.mapManager.destroy();
				singleInstance.mapManager = null;
			}
		}
		singleInstance = null;
	}

	public static QMapManager getInstence() {
		if (singleInstance == null) {
			singleInstance = new QMapManager();
		}
		return singleInstance;
	}
	//使用此实例来获取百度地图服务
	public BMapManager getMapManager() {
		return mapManager;
	}

	/**
	 * Codes that arrive while no listener is set are dropped.
	 */
	@Override
	public void onGetNetworkState(int code) {
		if (listener != null) {
			listener.onGetNetworkState(code);
		}
	}

	@Override
	public void onGetPermissionState(int code) {
		if (listener != null) {
			listener.onGetPermissionState(code);
		}
	}
	
	public void setListener(QMapGeneralListener listener) {
		this.listener = listener;
	}

}
