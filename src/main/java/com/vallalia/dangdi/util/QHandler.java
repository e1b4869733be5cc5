/*
 * A shared Handler that looks up the Activity registered under a message's `what` and does nothing
 * when that Activity has been garbage-collected or never registered. The no-argument constructor
 * ties it to the Looper of the thread that first loads the class.
 */
package com.vallalia.dangdi.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QHandler extends Handler {
	
	public static final int SLOGAN			= 0;
	public static final int HOME				= 1;
	
	/**
	* shared instance
	*/
	public static QHandler h = new QHandler();

	/**
	 * Weak references keep a registration from holding a destroyed Activity in memory; registering
	 * the same type again replaces the earlier entry.
	 */
	private Map<Integer,WeakReference<Activity>> acList = new HashMap<Integer, WeakReference<Activity>>();
	
	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;

		WeakReference<Activity> ref = acList.get(what);
		Activity ac = ref != null ? ref.get() : null;

		if (ac != null) {

			switch (what) {
			case SLOGAN:{
				break;
			}
			case HOME:{
				break;
			}

			default: {
				break;
			}

			}
		}
	}
	
	public void regist(int type,Activity ac){
		acList.put(type, new WeakReference<Activity>(ac));
	}
	
	public void unregist(int type){
		acList.remove(type);
	}
	
}
