/*
 * Builds and caches a description of the device and client, both as a query string for URLs and as
 * a JSON object for statistics uploads. It draws on the screen size, Build.MODEL, the device id
 * from TelephonyManager, the SDK level, the channel meta-data and the package's version name and
 * code. Each value is kept in a static field after the first successful lookup, so later calls
 * return the same text or object without asking Android again. GetUrlSuffix appends the cached
 * query string to a URL.
 */
package com.vallalia.dangdi.statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.vallalia.dangdi.QunarApp;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QUrlSuffix {
    private static String mstrUA;
    private static String mStrChannel = "";
    private static String mstrVerName = "";
    private static int mstrVerCode = 0;
    public static final String PACKAGE_NAME = "com.vallalia.dangdi";
    public static final String CHANEL_TAG = "QUNAR_CHANNEL";

    /**
     * Cached by getUaJson and returned as the same instance on every later call, so a caller that
     * modifies it changes what later callers see.
     */
    private static JSONObject mUaJson;

    /**
     * 拼url后缀。
     * 
     * @param strUrl
     *            要访问的地址
     */
    public static String GetUrlSuffix(String strUrl) {
        // A '?' at index 0 is not counted, so only a later '?' makes the code append with '&'. For
        // example, "a?b=1" becomes "a?b=1&ua=..." and "a" becomes "a?ua=...".
        if (strUrl.indexOf("?") > 0) {
            strUrl += "&" + getUaString(QunarApp.context());
        } else {
            strUrl += "?" + getUaString(QunarApp.context());
        }

        return strUrl;
    }

    /**
     * 获取客户端版本号
     */
    public static int GetVerCode() {
        // A value of 0 marks "not loaded"; if the lookup fails the field stays 0, so the next call
        // tries again.
        if (mstrVerCode != 0) {
            return mstrVerCode;
        }
        else {
            PackageInfo pinfo = null;
            try {
                pinfo = QunarApp.context().getPackageManager().getPackageInfo(PACKAGE_NAME,
                        0);
                mstrVerCode = pinfo.versionCode;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            return mstrVerCode;
        }
    }

    /**
     * 获取客户端版本名
     */
    public static String GetVerName() {
        // A null or empty name means "not loaded", so a failed lookup is retried on the next call.
        if (mstrVerName != null && !"".equals(mstrVerName)) {
            return mstrVerName;
        }
        else {
            PackageInfo pinfo = null;
            try {
                pinfo = QunarApp.context().getPackageManager().getPackageInfo(PACKAGE_NAME,
                        0);
                mstrVerName = pinfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            return mstrVerName;
        }
    }

    /**
     * 获取渠道号
     */
    private static String getChannelStr(Context context) {

        // Looked up only while the cached channel is empty; the value comes from the application's
        // QUNAR_CHANNEL meta-data entry.
        if (mStrChannel.length() == 0) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        PACKAGE_NAME, PackageManager.GET_META_DATA);
                mStrChannel = appInfo.metaData.getString(CHANEL_TAG);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mStrChannel;
    }

    public static JSONObject getUaJson(Context context) {

        if (mUaJson != null) {
            return mUaJson;
        }

        // Assigned before being filled, so the object stays cached even if one of the puts below
        // throws.
        mUaJson = new JSONObject();

        Context applicationContext = context.getApplicationContext();

        WindowManager wm = (WindowManager) applicationContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        String strPhoneNum = Build.MODEL;
        // Underscores and spaces both become dashes; for example, "Model 5_X" becomes "Model-5-X".
        strPhoneNum = strPhoneNum.replace('_', '-');
        strPhoneNum = strPhoneNum.replace(' ', '-');

        String strClientver = GetVerName();

        TelephonyManager tm = (TelephonyManager) applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String strIMEI = tm.getDeviceId();

        String strOSver = "android_" + Build.VERSION.SDK;

        try {
            mUaJson.put("model", strPhoneNum);
            mUaJson.put("imei", strIMEI);
            mUaJson.put("clientver", strClientver);
            // size is width_height of the default display, for example 720_1280.
            mUaJson.put("size", width + "_" + height);
            mUaJson.put("osver", strOSver);
            mUaJson.put("channel", getChannelStr(applicationContext));
            mUaJson.put("vcode", GetVerCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mUaJson;
    }

    public static String getUaString(Context context) {

        if (mstrUA != null) {
            return mstrUA;
        }

        Context applicationContext = context.getApplicationContext();

        WindowManager wm = (WindowManager) applicationContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        String strPhoneNum = Build.MODEL;
        strPhoneNum = strPhoneNum.replace('_', '-');
        strPhoneNum = strPhoneNum.replace(' ', '-');

        String strClientver = GetVerName();

        StringBuilder strBuilder = new StringBuilder();
        // Produces ua=q_<width>_<height>_<model>_<version name>&uid=q_<device
        // id>&osver=android_<sdk>&channel=<channel>&vcode=<code>, where only the model is
        // URL-encoded.
        strBuilder.append("ua=q_").append(width).append("_").append(height).append("_");
        strBuilder.append(URLEncoder.encode(strPhoneNum)).append("_")
                .append(strClientver);

        String strUid;
        TelephonyManager tm = (TelephonyManager) applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String strIMEI = tm.getDeviceId();
        strUid = "uid=q_" + strIMEI;
        String strOSver = "osver=android_" + Build.VERSION.SDK;
        String strChannel = "channel=" + getChannelStr(applicationContext);
        String strVerCode = "vcode=" + GetVerCode();
        mstrUA = strBuilder.toString() + "&" + strUid + "&" + strOSver + "&" + strChannel
                + "&" + strVerCode;

        return mstrUA;
    }
}
