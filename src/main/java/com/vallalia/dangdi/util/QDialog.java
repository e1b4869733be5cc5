package com.vallalia.dangdi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallalia.dangdi.R;

/**
 * A simple alert: the message and one button that closes it. Shown on the main thread, since the web
 * page's bridge (JSInterface) calls in on its own thread.
 */
public class QDialog {

	public static void show(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(R.string.notice).setMessage(msg)
						.setPositiveButton(R.string.sure, null).create().show();
			}
		});
	}
}
