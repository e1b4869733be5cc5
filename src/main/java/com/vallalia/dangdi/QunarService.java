/*
 * Runs as an unbound background service that, while alive, receives message-center callbacks
 * through refresh and turns them into status-bar notifications or, in the foreground, an alert
 * dialog. onCreate fetches the NotificationManager before registering with MsgCenter.it, so
 * refresh can post as soon as callbacks arrive, and onDestroy unregisters. refresh decides by the
 * numeric what code, the push setting and whether the app's process is in the foreground. Pushes
 * with codes 6 and 5 carry a JSON array that is parsed item by item, and each item takes a fresh
 * id from notifyId so the items appear side by side, while codes 1 and 3 reuse id 0 and replace
 * one another.
 */
package com.vallalia.dangdi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QunarService extends Service implements IPushMsg {

	/**
	 * Starts at 1 and grows by one for each parsed push, so these ids stay apart from id 0, which
	 * the order and unread-message notices use.
	 */
	private int notifyId = 1;

	private NotificationManager m_notiManger;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		m_notiManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		MsgCenter.it.registCallback(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}

	@Override
	public void refresh(int what, String data) {
		// In the background with push enabled, code 3 posts data as its text and code 1 posts the
		// unread count, but only when that count is above zero. Both use id 0, so the newer notice
		// replaces the older one.
		if (!isAppOnForeground(this) && QSharePref.getSettingPush()) {
			int unread = MsgSaver.it.getUnreadMsg(-1);
			if (what == 3) {
				// 订单
				showNotification(data, UserInfoActivity.class, 0);
			} else if (what == 1 && unread > 0) {
				// 私信
				showNotification(
						String.format(getString(R.string.recv_unread_msg),
								unread), PersonListActivity.class, 0);
			}
		} else if (isAppOnForeground(this)) {
			// In the foreground, whatever the push setting, code 3 shows a dialog instead. A
			// Service has no activity window, so the dialog gets the system-alert window type,
			// which needs the overlay permission to appear.
			if (what == 3) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您的订单状态发生变化，是否查看？")
						.setPositiveButton("查看",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent i = new Intent();
										i.setClass(getApplicationContext(),
												UserInfoActivity.class);
										// NEW_TASK is required because startActivity is called
										// from a non-activity context.
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(i);
									}
								}).setNegativeButton("取消", null).create();
				dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
				dialog.show();
			}
		}

		// Code 6 is handled apart from the branches above, whenever push is on.
		if (what == 6 && QSharePref.getSettingPush()) {
			QLog.d("apn --", data);

			try {
				JSONArray data_ja = new JSONArray(data);
				JSONObject data_jo;
				JSONObject extInfo_ja;
				JSONArray content_ja;
				String content = "";
				String mesage = "";
				String href = "";
				int msgType = 0;
				// Each element is an object whose content array holds pieces under c, joined in
				// order; pieces "Hi " and "there" give "Hi there". extInfo is optional, and
				// without it msgType falls back to 0 and href to empty.
				for (int i = 0; i < data_ja.length(); i++) {
					data_jo = data_ja.getJSONObject(i);
					content_ja = data_jo.getJSONArray("content");
					extInfo_ja = data_jo.optJSONObject("extInfo");
					mesage = "";
					for (int m = 0; m < content_ja.length(); m++) {
						JSONObject jo = content_ja.getJSONObject(m);
						mesage += jo.getString("c");
					}
					if (extInfo_ja != null) {
						msgType = extInfo_ja.optInt("msgType");
						href = extInfo_ja.optString("href");
					} else {
						msgType = 0;
						href = "";
					}
					// Types 9, 8 and 7 behave alike: they post a notification to the message
					// screen, and only while the app is in the background.
					if (msgType == 9) {
						if (!isAppOnForeground(this)) {
							showNotification(mesage, MyMessageActivity.class,
									notifyId++);
						}
					} else if (msgType == 8) {
						if (!isAppOnForeground(this)) {
							showNotification(mesage, MyMessageActivity.class,
									notifyId++);
						}
					} else if (msgType == 7) {
						if (!isAppOnForeground(this)) {
							showNotification(mesage, MyMessageActivity.class,
									notifyId++);
						}
					} else if (msgType == 5) {
						// Type 5 clears the unread-order count and then routes by href. homepage
						// notifies only in the background, while the product, topic and url forms
						// notify even in the foreground and pass the extracted parameter as para.
						MsgCenter.it.setUnreadOrder(0);
						if (href.equals("homepage")) {
							// 首页
							if (!isAppOnForeground(this)) {
								showNotification(mesage, HomeActivity.class,
										notifyId++);
							}
						} else if (href.startsWith("product")) {
							// product:42 splits into product and 42; any other number of parts
							// posts nothing.
							String hrefs[] = href.split("[:]");
							if (hrefs.length == 2) {
								// 商品
								showNotification(mesage,
										GoodDetailActivity.class, notifyId++,
										hrefs[1]);
							}
						} else if (href.startsWith("topic")) {
							String hrefs[] = href.split("[:]");
							String url;
							// topic needs exactly three colon-separated parts, as in topic:12:34,
							// and its second and third parts go into the detail address.
							if (hrefs.length == 3) {
								url = "http://client.shop.example/prod/subdetail?id="
										+ hrefs[1] + "&&&&" + hrefs[2];
								// 主题
								showNotification(mesage, TopicActivity.class,
										notifyId++, url);
							}
						} else if (href.startsWith("url")) {
							// The limit of 2 splits only at the first colon, so url:x:y keeps x:y
							// intact as the parameter.
							String hrefs[] = href.split("[:]", 2);
							if (hrefs.length == 2) {
								// url
								showNotification(mesage, WebViewActivity.class,
										notifyId++, hrefs[1]);
							}
						}
					} else {
						// Any other type, including one with no extInfo, posts the element's raw
						// JSON text, since getString on an object element returns its JSON form.
						content = data_ja.getString(i);
						showNotification(content, HomeActivity.class,
								notifyId++);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// For code 5, in the background with push on, each element opens the slogan screen in its
		// own notification, with its text built as above.
		if (what == 5 && !isAppOnForeground(this)
				&& QSharePref.getSettingPush()) {
			QLog.d("apn --", data);

			try {
				JSONArray data_ja = new JSONArray(data);
				JSONObject data_jo;
				JSONArray content_ja;
				String mesage = "";
				for (int i = 0; i < data_ja.length(); i++) {
					data_jo = data_ja.getJSONObject(i);
					content_ja = data_jo.getJSONArray("content");
					data_jo.optJSONObject("extInfo");
					mesage = "";
					for (int m = 0; m < content_ja.length(); m++) {
						JSONObject jo = content_ja.getJSONObject(m);
						mesage += jo.getString("c");
					}
					showNotification(mesage, SloganActivity.class, notifyId++);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * notifyId++ gives each push its own notification. This overload carries no per-push extras, so
	 * sharing request code 0 per target activity is harmless; the "para" overload below uses id as
	 * its request code so every notification keeps its own extras.
	 */
	private void showNotification(String tickerText, Class<?> targetActivity,
			int id) {
		Notification noti = new Notification(R.drawable.ic_launcher, tickerText,
				System.currentTimeMillis());
		Intent intent = new Intent(this, targetActivity);
		intent.putExtra("notification", true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(this, getText(R.string.app_name), tickerText,
				contentIntent);
		// AUTO_CANCEL removes the notification once it is tapped; notifying with an id that is
		// already shown replaces that notification.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		m_notiManger.notify(id, noti);
	}

	private void showNotification(String tickerText, Class<?> targetActivity,
			int id, String para) {
		Notification noti = new Notification(R.drawable.ic_launcher, tickerText,
				System.currentTimeMillis());
		Intent intent = new Intent(this, targetActivity);
		intent.putExtra("notification", true);
		// para carries the product id, topic address or page address that refresh chose.
		intent.putExtra("para", para);
		PendingIntent contentIntent = PendingIntent.getActivity(this, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(this, getText(R.string.app_name), tickerText,
				contentIntent);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		m_notiManger.notify(id, noti);
	}

	/**
	 * True only when a running process named exactly like the package has foreground importance. A
	 * null process list counts as background, and processes with a suffix such as :remote never
	 * match.
	 */
	private boolean isAppOnForeground(Context context) {
		// 返回活动状态的程序进程列表
		List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 进程名称和importance 等同这个应用的信息时
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
