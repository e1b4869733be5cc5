package com.vallalia.dangdi.util;

import android.app.AlertDialog;
import android.content.Context;

import com.vallalia.dangdi.R;

/**
 * A simple alert: the message and one button that closes it.
 */
public class QDialog {

	public static void show(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle(R.string.notice).setMessage(msg)
				.setPositiveButton(R.string.sure, null).create().show();
	}
}
