/*
 * Shows short toasts with a static context, so setContext must run before t is called.
 */
package com.vallalia.dangdi.util;

import android.content.Context;
import android.widget.Toast;

public class QToast {
		private static Context context;


		/**
		 * @param cxt the context to set
		 */
		public static void setContext(Context cxt) {
			context = cxt;
		}
		
		public static void t(String msg){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
}
