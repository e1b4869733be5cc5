/*
 * Static helpers for an Android app: device and screen facts, input checks, cookies for one fixed
 * host, keyboard and dialog control, and a grid of search buttons. Several values are computed on
 * first use and then kept in static fields (clientVer, mstrUA, displayDensity). getUaString builds
 * on GetVerName, getDensity and getImei, and GetUrlSuffix appends its result to http links. Cookie
 * reads go through loadCookie, which also calls CookieSyncManager.createInstance; logoutCookie and
 * synCookies call CookieSyncManager.getInstance, which throws unless createInstance has already
 * run. Most helpers reach the system through QunarApp.context().
 */
package com.vallalia.dangdi.util;

import com.vallalia.sight.utils.QLog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.msg.MsgCenter;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {
	public static final String PACKAGE_NAME = "com.vallalia.dangdi";

	public static String mstrUA = null;

	private static String clientVer;

	private static int statusHeight = 0;

	public static boolean GTE_ICS = Build.VERSION.SDK_INT >= 14;

	public static boolean GTE_HC = Build.VERSION.SDK_INT >= 11;

	/**
	 * Read only by hideAnimatedView and showAnimatedView, which do nothing on API level 11 and
	 * above.
	 */
	public static boolean PRE_HC = Build.VERSION.SDK_INT < 11;

	private static Boolean _hasCamera = null;

	private static Boolean _isTablet = null;

	private static Boolean _hasBigScreen = null;

	private static int _pageSize = -1;

	/**
	 * Zero means the density has not been read yet; getDensity fills it on first call.
	 */
	public static float displayDensity = 0f;

	/**
	 * Returns an empty string if the encoding throws, so callers get a non-null string.
	 */
	public static String EnUTF8(String s) {
		String rs = "";
		try {
			rs = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * A new formatter is built on each call from the pattern fnStr, using the default locale and
	 * time zone.
	 */
	public static String GetTimeString(long timeInMillis, String fnStr) {
		final Date date = new Date(timeInMillis);
		SimpleDateFormat f = null;
		f = new SimpleDateFormat(fnStr);
		final String dateText = f.format(date);
		return dateText;
	}

	public static String GetUrlSuffix(String url) {
		String result = url;

		if (result.startsWith("http")
				&& (!result.contains("alipay.com"))
				&& (!result.contains("ua="))) {
			if (result.indexOf("?") > 0) {
				result = result + "&"
						+ DeviceUtil.getUaString(QunarApp.context());
			} else {
				result = result + "?"
						+ DeviceUtil.getUaString(QunarApp.context());
			}
		}
		return result;

	}

	/**
	 * The cache is refilled while clientVer is null or empty; if the package lookup fails it stays
	 * null and the lookup is retried on the next call.
	 */
	public static String GetVerName() {
		if (null == clientVer || "".equals(clientVer)) {
			try {
				clientVer = QunarApp.context().getPackageManager()
						.getPackageInfo(PACKAGE_NAME, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return clientVer;
	}

	/**
	 * True only for characters in the CJK Unified Ideographs, CJK Compatibility Ideographs or
	 * Extension A blocks.
	 */
	private static boolean charIsChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);

		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			return true;
		}

		return false;

	}

	/**
	 * 验证Email
	 * 
	 * @param email
	 *            email地址
	 * @return 验证成功返回true，验证失败返回false
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			// The local part starts and ends with a letter or digit and may have single '-', '|'
			// or '.' separators; each domain label may hold one hyphen, and the last label needs
			// two or more letters. A null email throws inside the matcher and is caught, giving
			// false.
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public static boolean checkMobile(String mobile) {
		boolean result = false;
		// Accepts any 11-character string starting with '1'; the other characters are not checked.
		if (mobile.startsWith("1") && mobile.length() == 11) {
			result = true;
		}
		return result;
	}

	/***
	 * 判断 姓名 是否是中文
	 * 
	 * @param name
	 * @return
	 */
	public static boolean checkNameIsChinese(String name) {
		boolean result = false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// An empty name never enters the loop and returns true, unlike strIsChinese, which
			// returns false for empty input.
			if (0x4e00 <= c && c <= 0x9eaf) {

			} else {
				return result;
			}
		}
		result = true;
		return result;

	}

	public static boolean checkStr(String str) {
		if (str != null && !"".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * With no arguments the loop does not run and the result is true.
	 */
	public static boolean checkStr(String... strs) {
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] == null || "".equals(strs[i])) {
				return false;
			}
		}
		return true;
	}

	public static void clearCookies() {
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
	}

	public static void createBtTable(final Activity activity,
			LinearLayout linearLayout, String btn_style,
			List<String> textContents, int mainSize) {
		if (textContents == null || textContents.size() < 1) {
			return;
		}
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		// Roughly how many characters of size mainSize fit across the screen in dp. Example: 720
		// px wide, density 2, mainSize 15 gives 720 / 2 / 15 = 24.
		int tempLen = (int) (width / density / mainSize);

		LinearLayout hLayout = null;
		LinearLayout.LayoutParams lp_h = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = null;

		boolean isNew = true;
		int tmpAddLen = 0;

		for (int i = 0; i < textContents.size(); i++) {
			// A new row is started only after the previous one has been added to linearLayout.
			if (isNew) {
				hLayout = new LinearLayout(activity.getApplicationContext());
				hLayout.setOrientation(LinearLayout.HORIZONTAL);
			}

			Button button = createButton(activity, btn_style, mainSize,
					textContents.get(i));

			// A last button that would sit alone in a new row gets a fixed width of (length + 4) *
			// mainSize * density px instead of a weight, so it does not stretch across the row.
			if ((i == textContents.size() - 1) && isNew) {
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						(int) ((textContents.get(i).length() + 4) * mainSize * density),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp3.topMargin = 10;
				lp3.leftMargin = 10;
				lp3.rightMargin = 10;

				hLayout.addView(button, lp3);
				linearLayout.addView(hLayout, lp_h);
			} else {
				// The weight is text length + 2, so longer texts take more of the row's spare
				// width.
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						textContents.get(i).length() + 2);
				lp.topMargin = 10;
				lp.leftMargin = 10;
				lp.rightMargin = 10;
				// Each button counts as its length + 4 in the row budget. Example with tempLen 24:
				// after "北京" the total is 6; the next text "上海" gives 6 + 2 + 3 = 11, within 24,
				// so both share a row.
				tmpAddLen = tmpAddLen + textContents.get(i).length() + 4;

				// The last-index test comes first, so textContents.get(i + 1) is never read past
				// the end; when the row is full it is added to linearLayout and the budget resets.
				if (i == textContents.size() - 1
						|| (tmpAddLen
								+ textContents.get(i + 1).length()
								+ 3 > tempLen)) {
					hLayout.addView(button, lp);
					linearLayout.addView(hLayout, lp_h);

					isNew = true;
					tmpAddLen = 0;
				} else {
					hLayout.addView(button, lp);
					isNew = false;
				}
			}
		}
	}

	/**
	 * Five text colours; createButton picks one at random for each button.
	 */
	public static int[] cs = new int[] { -1275254, -6633680, -12468013,
			-20130, -6710887 };

	private static Button createButton(final Activity activity,
			final String btn_style, final int mainSize,
			final String textContent) {
		Button button = new Button(activity.getApplicationContext());
		button.setTextSize(mainSize);
		Random r = new Random();
		// The bound 5 matches the length of cs.
		int index = r.nextInt(5);
		button.setTextColor(cs[index]);
		button.setBackgroundResource(R.drawable.btn_addcity_btn_selector1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click builds a search URL from the current index city id and the URL-encoded
				// button text, finishes this activity, then opens the search result.
				String url = "http://client.travel.example/" + "goods/list"
						+ "?cityId=" + MsgCenter.it.getCityData().getIndexCity().getId()
						+ "&q=" + EnUTF8(textContent);
				activity.finish();
				ActivityHelper.goSearchResult(activity, url, textContent);
			}
		});
		button.setText(textContent);
		return button;
	}

	public static int dpToPixel(float dp) {
		// Truncates toward zero. Example: 240 dpi and 10 dp give 240 / 160 * 10 = 15 px.
		return (int) (getDisplayMetrics().densityDpi / 160f * dp);
	}

	/**
	 * Joins the asset's lines with no line breaks between them ("a\nb" gives "ab"), reads with the
	 * default charset, and returns null on any failure.
	 */
	public static String getAssetsFileString(String path) {
		String result = null;
		InputStreamReader inputReader;
		BufferedReader bufReader = null;
		try {
			inputReader = new InputStreamReader(QunarApp.context()
					.getResources().getAssets().open(path));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取key=value的cookie
	 * 
	 * @param key
	 * @return
	 */
	public static String getCookieByKey(String key) {
		// loadCookie returns "" rather than null, so split always has a string to work on.
		String ckstr = loadCookie();
		String[] items = ckstr.split(";");
		String value = null;
		for (int i = 0; i < items.length; i++) {
			String[] k_v = items[i].split("=", 2);
			// Keys are trimmed to drop the space after each ';', but values are not; the first
			// matching key wins.
			String tmpKey = k_v[0].trim();

			if (k_v.length > 1 && k_v[1].length() > 0) {
				// The value is everything after the first '='. A key with no '=' or an empty
				// value gives null, the same as an absent key.
				value = k_v[1];
			} else {
				value = null;
			}
			if (key.equals(tmpKey)) {
				return value;
			}
		}
		return null;
	}

	public static float getDensity() {
		// Zero doubles as the not-yet-read marker.
		if (displayDensity == 0f) {
			displayDensity = getDisplayMetrics().density;
		}

		return displayDensity;
	}

	public static DisplayMetrics getDisplayMetrics() {
		DisplayMetrics matrix = new DisplayMetrics();
		((WindowManager) QunarApp.context()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(matrix);
		return matrix;
	}

	public static String getImei(Context context) {
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return imei;
	}

	/**
	 * Pixel counts of the default display, read anew on each call.
	 */
	public static float getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static float getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getStatusHeight(Activity activity) {
		// This local shadows the static field of the same name; 0 is returned if the reflective
		// lookup fails.
		int statusHeight = 0;
		Class<?> dimenClass;

		try {
			// read the hidden status bar height dimension by reflection
			dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			int resourceId = Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimen)
					.toString());
			statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public static String getUaString(Context context) {
		// Once built, the string is reused and later context arguments are ignored.
		if (mstrUA != null) {
			return mstrUA;
		}
		context = context.getApplicationContext();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		// Underscores and spaces in the model become hyphens so '_' stays a field separator;
		// example "Nexus 5" gives "Nexus-5". Full result:
		// ua=q_W_H_MODEL_DENSITY&clientver=...&uid=q_IMEI&osver=android_SDK&from=0.
		String ua = "ua=q_" + display.getWidth() + "_" + display.getHeight()
				+ "_"
				+ URLEncoder.encode(Build.MODEL.replace('_', '-').replace(' ', '-'))
				+ "_" + DeviceUtil.getDensity();

		String uid = "uid=q_" + DeviceUtil.getImei(context);
		String osver = "osver=android_" + Build.VERSION.SDK;

		String clientver = "clientver=" + DeviceUtil.GetVerName();
		mstrUA = ua + "&" + clientver + "&" + uid + "&" + osver + "&from=0";
		return mstrUA;
	}

	public static boolean hasInternet() {
		final NetworkInfo info = ((ConnectivityManager) QunarApp.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives false; a network still connecting counts as connected.
		return (info == null) ? false : info.isConnectedOrConnecting();
	}

	public static void hideAnimatedView(View view) {
		if (PRE_HC && view != null) {
			// Padding the left edge by the view's own width pushes its content out of sight;
			// showAnimatedView clears the padding.
			view.setPadding(view.getWidth(), 0, 0, 0);
		}
	}

	public static void hideSoftKeyboard(Activity act) {
		// With no focused view nothing is hidden.
		if (act.getCurrentFocus() != null) {
			((InputMethodManager) QunarApp.context().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(act
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideSoftKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) QunarApp.context()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String loadCookie() {
		CookieSyncManager.createInstance(QunarApp.context());
		CookieManager cookieManager = CookieManager.getInstance();
		String ck = cookieManager.getCookie("http://client.travel.example/");

		// Null or empty cookie text becomes "", so callers can split it without a null check.
		if (!checkStr(ck)) {
			ck = "";
		}
		return ck;
	}

	public static void logoutCookie(String ckstr) {
		String[] cks = ckstr.split(";");
		CookieManager cookieManager = CookieManager.getInstance();

		for (String ck : cks) {
			// A segment is skipped if "_v", "_q" or "_t" appears anywhere in it, key or value;
			// every other segment is set again on the host.
			if (!ck.contains("_v") && !ck.contains("_q") && !ck.contains("_t")) {
				cookieManager.setCookie("http://client.travel.example/", ck);
			}
		}

		CookieSyncManager.getInstance().sync();
	}

	public static Map<String, String> parseUrlpara(String url) {
		// Only the text after the first '?' is parsed; a URL ending in '?' is parsed whole.
		if (url.contains("?")) {
			String[] urlstr = url.split("[?]");
			if (urlstr.length >= 2) {
				url = urlstr[1];
			}
		}

		Map<String, String> map = new HashMap<String, String>();
		String[] temparr = url.split("&");
		for (int i = 0; i < temparr.length; i++) {
			// Splitting on every '=' keeps only the text up to a second '=' ("a=b=c" maps a to
			// "b"); a part without '=' maps to null, a repeated key keeps its last value, and
			// values are not URL-decoded.
			String[] tmp = temparr[i].split("=");
			String key = tmp[0].trim();
			String value = null;
			if (tmp.length > 1) {
				value = tmp[1];
			}
			map.put(key, value);
		}
		QLog.d("parseUrlpara --", map.toString());
		return map;
	}

	public static float pixelsToDp(float px) {
		// Inverse of dpToPixel, without truncation.
		return px / (getDisplayMetrics().densityDpi / 160f);
	}

	public static void setHtml(TextView text, String content) {
		if (text == null || !checkStr(content)) {
			return;
		}
		if (content.contains("<i>")) {
			// Each <i>…</i> pair is turned into a span in a fixed font colour instead of italics.
			content = content.replace("<i>", "<font color='#ffa800'>").replace(
					"</i>", "</font>");
		}

		text.setText(Html.fromHtml(content == null ? "" : content));
		// Clears any movement method set on the view.
		text.setMovementMethod(null);
	}

	public static void setLastPosFocus(EditText editText) {
		CharSequence text = editText.getText();
		// The cursor moves to the end only when the text is Spannable, as EditText content
		// normally is.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	public static void showAnimatedView(View view) {
		if (PRE_HC && view != null) {
			view.setPadding(0, 0, 0, 0);
		}
	}

	public static void showDialogSoftKeyboard(Dialog dialog) {
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void showSoftKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) QunarApp.context()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void simpleDlg(Context context, String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(title);
		// The listener is empty; pressing the button just closes the dialog.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	public static void sendStatEvent(String data) {
		if (data.indexOf("?") >= 0) {
			String[] urlstr = data.split("[?]");
			if (urlstr.length >= 2 && urlstr[1].contains("_stat")) {
				String[] temparr = urlstr[1].split("[&]");
				for (int i = 0; i < temparr.length; i++) {
					String[] tmp = temparr[i].split("[=]");
					if (tmp.length > 1 && tmp[0].equals("_stat")) {
						TCAgent.onEvent(QunarApp.context(), tmp[1]);
						break;
					}
				}
			}
		}
	}

	public static boolean strIsChinese(String name) {
		// Null or empty gives false; otherwise every character must pass charIsChinese.
		if (name != null && !name.equals("")) {
			char[] chh = name.toCharArray();
			for (int i = 0; i < chh.length; i++) {
				char ch = chh[i];
				if (!charIsChinese(ch)) {
					return false;
				}
			}

			return true;
		}
		return false;
	}

	public static void synCookies(List<String> cookies) {
		// A null or empty list returns before the sync.
		if (cookies == null || cookies.size() == 0) {
			return;
		}

		final CookieManager cookieManager = CookieManager.getInstance();
		for (String cookie : cookies) {
			cookieManager.setCookie("http://client.travel.example/", cookie);
		}

		CookieSyncManager.getInstance().sync();

	}
}
