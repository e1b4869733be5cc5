/*
 * Runs a repeating HTTP long poll alongside one-off requests. start() launches a poll that sends
 * the pending DataCenter contents. callback() passes each result to the message center and then
 * starts the next poll at once, logs out, or schedules a retry through a Runnable posted to a
 * Handler. The same Handler closes database transactions that beginDbTranIfNeed opened, after a
 * delay. Poll restarts and transaction ends both run on the Handler's Looper thread.
 */
package com.vallalia.dangdi.channel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.DataCenter;
import com.vallalia.dangdi.msg.IMsgCenter;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements IHttpChannel {
	private static final int CYCLE_PUSH = 0;
	private static final int TRANSACTION = 1;
	/**
	 * Stays true until start() runs. stop() sets it back, so callbacks that arrive later are
	 * ignored.
	 */
	private boolean stopFlag = true;
	private DataCenter postData;
	private String pushUrl;
	boolean dbBegin = false;// db transaction need
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so a Channel
	 * must be created on a thread that has one.
	 */
	Handler handler = new ChannelHandler(this);
	HttpTask task;
	private IMsgCenter msgCenter;
	private Runnable cycleDeamon = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(CYCLE_PUSH);
		}
	};
	private Runnable endDbTranDeamon = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(TRANSACTION);
		}
	};

	public Channel(Context ctx) {
	}

	final void startPushHttpTask() {
		byte[] buffer = null;
		try {
			String data = this.postData.toJsonString();
			// Bumping the sequence and clearing right after serializing sends each queued item
			// once. On JSONException the buffer stays null and the task still starts.
			postData.seqPlus();
			postData.clear();
			QLog.d("Start Channel --", data);
			buffer = data.getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task = new HttpTask(1, buffer, this, true);
		// On the pool: the long poll is held by the server, and execute() would queue every other
		// request behind it.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pushUrl);
		// Watchdog: if no accepted callback arrives within 190 s, CYCLE_PUSH cancels this task and
		// starts a new one.
		handler.postDelayed(cycleDeamon, 190000);// 3 min 10 s
	}

	@Override
	public void beginDbTranIfNeed() {
		if (dbBegin == false) {
			dbBegin = true;
			MsgSaver.it.begin();
			// Writes made in the next 5 s share this transaction. TRANSACTION then ends it and
			// clears dbBegin, so the next call opens a fresh one.
			handler.postDelayed(endDbTranDeamon, 5000);// 5 s
		}
	}

	@Override
	public void callback(ChannelRet ret) {
		if (msgCenter != null && !stopFlag
				&& ret.getCost() <= 180000/* 3 min */) {
			msgCenter.disposeMsg(ret);
			// The watchdog is removed first, so each branch below leaves one restart path: either
			// an immediate new poll, which posts its own watchdog, or a 60 s retry.
			handler.removeCallbacks(cycleDeamon);
			if (ret.getStat() < 1 && ret.getInfo() != null) {
				try {
					JSONObject retJson = new JSONObject(ret.getInfo());
					// getBoolean, getString and getInt throw if a key is missing or has the wrong
					// type. That lands in the catch, which retries in 60 s.
					boolean status = retJson.getBoolean("status");
					String errMsg = retJson.getString("errmsg");
					int errCode = retJson.getInt("errcode");
					if (status && errCode == 200) {
						startPushHttpTask();
					} else {
						// Code 40001 logs out with the server's message, and 40007 clears cookies
						// first. Neither branch schedules another poll.
						if (!status && errCode == 40001) {
							Account.logout(errMsg, false);
						} else if (!status && errCode == 40007) {
							DeviceUtil.clearCookies();
							Account.logout(errMsg, true);
						} else {
							handler.postDelayed(cycleDeamon, 60000);
						}
					}
				} catch (JSONException e) {
					handler.postDelayed(cycleDeamon, 60000);

				}
			} else {
				handler.postDelayed(cycleDeamon, 60000);
			}
		}
	}

	@Override
	public void initPushChannel(String url) {
		pushUrl = url;
	}

	@Override
	public void sendDataShortMsg(String msgUrl, byte[] buffer, IUIBack callback) {
		HttpTask task = new HttpTask(4, buffer, callback);
		task.execute(msgUrl);
	}

	@Override
	public void sendFormMsg(String msgUrl, Map<String, String> params,
			Map<String, String> files, boolean souuEncodeing, IUIBack callback) {
		HttpTask task = new HttpTask(3, params, files, souuEncodeing, callback);
		task.execute(msgUrl);
	}

	@Override
	public void sendShortMsg(String msgUrl, IUIBack callback) {
		HttpTask task = new HttpTask(2, callback);
		task.execute(msgUrl);
	}

	@Override
	public void sendShortMsg(String msgUrl, byte[] buffer, IUIBack callback) {
		HttpTask task = new HttpTask(1, buffer, callback);
		task.execute(msgUrl);
	}

	@Override
	public void setDataCenter(DataCenter dc) {
		this.postData = dc;
	}

	@Override
	public void setMsgCenter(IMsgCenter msgCenter) {
		this.msgCenter = msgCenter;
	}

	@Override
	public void start() {
		if (stopFlag) {
			stopFlag = false;
			startPushHttpTask();
		}
	}

	@Override
	public void stop() {
		QLog.d("Stop Channel --", "Stop Push");
		this.stopFlag = true;
		// The watchdog is removed only while a live task exists. A result that arrives after stop
		// is still ignored by the stopFlag check.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			handler.removeCallbacks(cycleDeamon);
		}
	}

	static class ChannelHandler extends Handler {
		private final WeakReference<Channel> weakChannel;

		public ChannelHandler(Channel channel) {
			weakChannel = new WeakReference<Channel>(channel);
		}

		@Override
		public void handleMessage(Message msg) {
			Channel channel = weakChannel.get();
			if (channel != null) {
				if (msg.what == CYCLE_PUSH) {
					// The held poll is cancelled before another starts, so only one long poll runs
					// at a time.
					if (channel.task != null && !channel.task.isCancelled()) {
						channel.task.cancel(true);
					}
					channel.startPushHttpTask();
				} else if (msg.what == TRANSACTION) {
					MsgSaver.it.end();
					channel.dbBegin = false;
				}
			}
		}
	}
}
