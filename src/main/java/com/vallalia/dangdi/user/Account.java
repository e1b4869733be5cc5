/*
 * Keeps login state in static fields shared across the app and works out the login status by
 * looking for marker substrings in the stored cookie string. getCookieState drives checkLog and
 * checkLogMustLog, which either continue to the next screen or open quick login, and it also
 * decides whether logout wipes locally saved data. init sets the shared context, and
 * loadLocalUserInfo fills the shared user from saved JSON. logout and setLogined both stop the
 * message channel and restart it after a delay.
 */
package com.vallalia.dangdi.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.bean.User;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
	/** context. */
	public static Context context;
	/** user. */
	public static User user = new User();

	/** user cookie state : anonymous user. */
	public static int ANOUYM = -2;
	/** user cookie state : unlogined. */
	public static int UNLOG = -1;
	/** cookie state : default. */
	public static int DEFAULT = 0;
	/** cookie state : logined and refreshed. */
	public static int COOKIE_REFRESHED = 1;

	public static Handler handler = new Handler();

	/** auto verify cookie. */
	public static void autoVerifyCookie() {
		MsgCenter.it.verify();
		MsgCenter.it.startChannelDelay(1000 * 30);
	}

	/** check login status. */
	public static void checkLog(Activity activity) {
		// Anonymous sessions pass here just like refreshed ones, so only UNLOG leads to quick
		// login; each call reloads the cookie.
		if (getCookieState() == Account.COOKIE_REFRESHED
				|| getCookieState() == Account.ANOUYM) {
			ActivityHelper.after(activity);
		} else {
			ActivityHelper.goQuickLogInActivity(activity);
		}
	}

	/** check login status must to login. */
	public static void checkLogMustLog(Context context) {
		// Unlike checkLog, an anonymous cookie is not enough here: any state other than
		// COOKIE_REFRESHED leads to quick login.
		if (getCookieState() == Account.COOKIE_REFRESHED) {
			ActivityHelper.after(context);
		} else {
			ActivityHelper.goQuickLogInActivity(context);
		}
	}

	/** get cookie state. */
	public static int getCookieState() {
		String cookie = DeviceUtil.loadCookie();
		// All three markers must be present. For example, "_v" and "_q" without "_t" falls through
		// to the next check, and with no global marker either the result is UNLOG. DEFAULT is
		// never returned.
		if (cookie.contains("_v") && cookie.contains("_q")
				&& cookie.contains("_t"))
			return COOKIE_REFRESHED;// logined and refreshed
		if (cookie.contains("QunarGlobal"))
			return ANOUYM;
		return UNLOG;
	}

	/** init. */
	public static void init(Context context) {
		Account.context = context;
		QSharePref.getLogMsg();
	}

	/** load local user info. */
	public static void loadLocalUserInfo() {
		String userinfo = QSharePref.getUserInfo();
		if (DeviceUtil.checkStr(userinfo)) {
			try {
				JSONObject jsonObj = new JSONObject(userinfo);
				// All reads happen before any setter, so a missing key throws before the user is
				// touched and leaves it unchanged.
				int uid = jsonObj.getInt("userId");
				String nickName = jsonObj.getString("nickName");
				String imgUrl = jsonObj.getString("imgUrl");
				user.setUid(uid);
				user.setNickName(nickName);
				user.setImgUrl(imgUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** logout. */
	public static void logout(String cookies, final boolean global) {
		MsgCenter.it.stopChannel();
		// Saved login data, orders and user info are cleared only when some session existed.
		if (getCookieState() != UNLOG) {
			QSharePref.saveLogMsg("", "");
			// Order slots are numbered from 1 up to orderTypeCount inclusive.
			for (int i = 1; i <= QSharePref.orderTypeCount; i++) {
				QSharePref.setOrder2List(i, "");
			}
			QSharePref.setOrderData("");
			QSharePref.saveUserInfo("");
			user.clear();
			MsgCenter.it.setUnreadOrder(0);
			MsgCenter.it.setUnreadPri(0);
		}
		// The cookie is captured before clearing so the delayed task can still send it for a
		// global logout.
		final String cookie = DeviceUtil.loadCookie();
		DeviceUtil.clearCookies();
		// After 1 s, verification restarts, and the channel itself starts a further 30 s later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (global)
					DeviceUtil.logoutCookie(cookie);
				autoVerifyCookie();
			}
		}, 1000);
	}

	/** set logined. */
	public static void setLogined() {
		MsgCenter.it.stopChannel();
		// Uses a shorter 5 s restart than the 30 s used after verification.
		MsgCenter.it.startChannelDelay(1000 * 5);
	}
}
