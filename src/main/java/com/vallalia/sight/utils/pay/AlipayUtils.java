/*
 * Helpers for the Alipay payment flow: detecting whether the Alipay package is installed, and
 * turning the payment result string into a JSONObject of key-value pairs, which ResultChecker
 * uses.
 */
package com.vallalia.sight.utils.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.json.JSONObject;

public class AlipayUtils {
	//支付插件的包名(支付控件的包名)
	public static final String ALIPAY_PLUGIN_PACEAGE_NAME = "com.alipay.android.app";
	
	public static final int RQF_PAY = 1;
	
	public static boolean isAliPayPlugin(Context mContext) {
		boolean flag = false;
		PackageManager manager = mContext.getPackageManager();
    	List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            // The installed-package list is scanned linearly, with a case-insensitive name match.
            if (pI.packageName.equalsIgnoreCase(ALIPAY_PLUGIN_PACEAGE_NAME)) {
            	flag = true;
                break;
            }
        }
        return flag;
	}
	
	// Splits str on the separator str2 into key=value pairs and puts them into a JSONObject
	public static JSONObject string2JSON(String str, String str2){
		JSONObject jsonObject = new JSONObject();
		try{
			// str2 is used as a regular expression, so separators with regex meaning must be
			// escaped by the caller.
			String[] arrayStr = str.split(str2);
			for(int i=0;i<arrayStr.length;i++){
				String[] arrayStrKeyVal = arrayStr[i].split("=");
				// The key is the text before the first '=' and the value everything after it, so
				// "a=b=c" stores key a with value "b=c"; a part without '=' throws, and the pairs
				// stored before it are still returned.
				jsonObject.put(arrayStrKeyVal[0], arrayStr[i].substring(arrayStrKeyVal[0].length()+1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonObject;
	}
}
