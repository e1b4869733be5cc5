/*
 * Static getters and setters over four SharedPreferences files, "account", "setting", "primsg" and
 * "idtypes", each private to the app. setContext must run before any other method, since every one
 * of them reads the static context. Each setter commits synchronously. Login name and password are
 * encrypted with QDes and Base64-encoded before storing, and getLogMsg decrypts them into
 * Account.user.
 */
package com.vallalia.dangdi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.dangdi.user.Account;
import com.vallalia.sight.utils.pay.Base64;

public class QSharePref {
	private static Context context;
	/**
	 * Names of the preference files; different files keep equal keys apart, e.g. "push" in setting
	 * and a message id in primsg.
	 */
	private static String account = "account";
	private static String setting = "setting";
	private static String primsg = "primsg";
	private static String idtypes = "idtypes";
	

	/** order订单条目个数  */
	public static int orderTypeCount = 4;
	// ----------------void set(),boolean get()---------------------------
	public static void setTipsShowed(boolean tipsShowed) {
		// commit writes to disk before returning; its boolean result is ignored. The false default
		// reads as "tips not yet shown".
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putBoolean("TipsShowed", tipsShowed).commit();
	}

	public static boolean getTipsShowed() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getBoolean("TipsShowed", false);// 默认为为首次进入
	}

	public static void setGoodNavShowed(boolean goodNavShowed) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putBoolean("goodNav", goodNavShowed).commit();
	}

	public static boolean getGoodNavShowed() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getBoolean("goodNav", false);// 默认为为首次进入
	}

	// ----------------void set(),string get()---------------------------


	public static void saveUserInfo(String userInfo) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putString("userInfo", userInfo).commit();
	}

	public static String getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("userInfo", "");
	}


	/**
	 * 加密后，存储用户名和密码
	 * @param user
	 * @param pw
	 */
	public static void saveLogMsg(String user, String pw){
		// Each non-null value is encrypted and then Base64-encoded, while a null leaves the
		// earlier stored value in place. The bytes come from the default charset, the same one
		// decrypt uses to rebuild the text.
		SharedPreferences sp = context.getSharedPreferences(account, Context.MODE_PRIVATE);
		if (user != null) {
			String userDesed = Base64.encode(QDes.it.encryptMode(user.getBytes()));
			sp.edit().putString("desuser", userDesed).commit();
		}
		if (pw != null) {
			String pwDesed = Base64.encode(QDes.it.encryptMode(pw.getBytes()));
			sp.edit().putString("despw", pwDesed).commit();
		}
	}
	
	/**
	 * 获取 登录信息
	 */
	public static void getLogMsg(){
		// Missing keys read as "" and skip decryption; a value that no longer decrypts also
		// becomes "", so Account.user always gets non-null strings.
		SharedPreferences sp = context.getSharedPreferences(account, Context.MODE_PRIVATE);
		String user = sp.getString("desuser", "");
		user = "".equals(user) ? "" : decrypt(user);
		String pw = sp.getString("despw", "");
		pw = "".equals(pw) ? "" : decrypt(pw);
		String cookie = sp.getString("descookie", "");
		cookie = "".equals(cookie) ? "" : decrypt(cookie);
		
		Account.user.setName(user);
		Account.user.setPw(pw);
		Account.user.setCookie(cookie);
	}

	/** The stored text decrypted, or "" when it no longer decrypts (another device id, damaged data). */
	private static String decrypt(String desed) {
		// Reverses saveLogMsg: Base64-decodes, then decrypts with the shared QDes key.
		byte[] plain = QDes.it.decryptMode(Base64.decode(desed));
		return plain == null ? "" : new String(plain);
	}
	

	public static void setOrderData(String orderData) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putString("OrderData", orderData).commit();
	}
	
	public static String getOrderData() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("OrderData", "");
	}
	
	public static void setOrderList(int type, String jsonData) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		// The key is "OrderList" plus the type, e.g. 2 gives "OrderList2"; setOrder2List's
		// "OrderList2_" prefix keeps its keys apart, since "OrderList21" differs from
		// "OrderList2_1".
		sp.edit().putString("OrderList" + type, jsonData).commit();
	}
	
	public static String getOrderList(int type) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("OrderList" + type, "");
	}
	
	public static void setOrder2List(int type, String jsonData) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putString("OrderList2_" + type, jsonData).commit();
	}
	
	public static String getOrder2List(int type) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("OrderList2_" + type, "");
	}

	public static void setIndexData(String indexData) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putString("index_data", indexData).commit();
	}

	public static String getIndexData() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("index_data", "");
	}

	public static void setNetCitiesTime(Long citiesTime) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		// Takes a boxed Long, so passing null throws when it is unboxed; the getter gives 0 when
		// nothing has been stored.
		sp.edit().putLong("NetCitiesTime" + "_2.3", citiesTime).commit();
	}

	public static long getNetCitiesTime() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getLong("NetCitiesTime" + "_2.3", 0);
	}

	public static void setCities(String cities) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		// Values stored under a key with another suffix are not read back here.
		sp.edit().putString("cities" + "_2.3", cities).commit();
	}

	public static String getCities() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getString("cities" + "_2.3", "");
	}

	public static void setLastVisitCity(int lastVisitCity) {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		sp.edit().putInt("LastVisitCity", lastVisitCity).commit();
	}

	public static int getLastVisitCity() {
		SharedPreferences sp = context.getSharedPreferences(account,Context.MODE_PRIVATE);
		return sp.getInt("LastVisitCity", 0);
	}


	/**
	 * 保存 消息
	 * @param pId
	 * @param msg
	 */
	public static void setPriMsgSaved(int pId, String msg) {
		SharedPreferences sp = context.getSharedPreferences(primsg, Context.MODE_PRIVATE);
		// Key is the id in decimal, e.g. 42 gives "42".
		sp.edit().putString(Integer.toString(pId), msg).commit();
	}

	public static String getPriMsgSaved(int pId) {
		SharedPreferences sp = context.getSharedPreferences(primsg, Context.MODE_PRIVATE);
		return sp.getString(Integer.toString(pId), "");
	}
	
	/**
	 * 清除 已保存 消息
	 * @param pId
	 */
	public static void clearPriMsgSaved(int pId) {
		SharedPreferences sp = context.getSharedPreferences(primsg, Context.MODE_PRIVATE);
		// Stores "" instead of removing the key; the getter then returns "", the same as for an id
		// that was never saved.
		sp.edit().putString(Integer.toString(pId), "").commit();
	}


	//setting
	public static void setSettingPush(boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		sp.edit().putBoolean("push", isOpen).commit();
	}

	public static boolean getSettingPush() {
		SharedPreferences sp = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		// Push defaults to on when never set.
		return sp.getBoolean("push", true);
	}

	public static void setSettingUpdate(boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		sp.edit().putBoolean("update", isOpen).commit();
	}
	
	public static boolean getSettingUpdate() {
		SharedPreferences sp = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		return sp.getBoolean("update", true);
	}
	
	/**
	 * 保存 id 与 当前 评论选中 tab
	 * @param id
	 * @param idType
	 */
	public static void setIdType(int id,int idType) {
		SharedPreferences sp = context.getSharedPreferences(idtypes, Context.MODE_PRIVATE);
		sp.edit().putInt(Integer.toString(id), idType).commit();
	}
	
	/**
	 * 获取 保存的 id 与 当前 评论选中 tab
	 * @param id
	 * @return
	 */
	public static int getIdType(int id) {
		SharedPreferences sp = context.getSharedPreferences(idtypes, Context.MODE_PRIVATE);
		// Returns 1 for an id with no saved tab.
		return sp.getInt(Integer.toString(id), 1);
	}
	
	
	/**
	 * @param cxt the context to set
	 */
	public static void setContext(Context cxt) {
		// Held statically and used by every accessor, so the given context stays referenced for
		// the life of the process.
		context = cxt;
	}

}
