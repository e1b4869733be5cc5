package com.vallalia.dangdi.alipay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs shown around the secure-pay client.
 */
public class BaseHelper {

	/**
	 * A titled message with an icon and one button that closes it.
	 */
	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(strTitle).setMessage(strText)
				.setPositiveButton("确定", null).show();
	}
}
