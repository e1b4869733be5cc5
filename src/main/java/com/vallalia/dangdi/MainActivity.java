/*
 * Test console: sets up the toast, preference and account helpers, registers itself for pushed
 * messages, and wires buttons that start or stop the message channel, open the login page or load
 * private messages for a typed id. Pushed messages and results all go through shMsg, which keeps a
 * numbered, time-stamped rolling log on screen.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.util.QToast;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements IPushMsg {

	MsgCenter msgCenter = MsgCenter.it;

	/**
	 * Keys run from min to max-1; max is the next number to use and min the oldest number still
	 * held.
	 */
	private Map<Integer, String> msgmap = new HashMap<Integer, String>();
	int min = 0;
	int max = 0;

	IUIBack uiCallback = new IUIBack() {

		@Override
		public void callback(ChannelRet ret) {
			shMsg(ret.getStat() + " " + ret.getInfo());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		QToast.setContext(this.getApplicationContext());
		QSharePref.setContext(this.getApplicationContext());
		// Registering this activity makes refresh receive pushed messages.
		msgCenter.registCallback(this);
		Account.init(this.getApplicationContext());

		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgCenter.startChannel();
			}
		});
		findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				msgCenter.stopChannel();
			}
		});
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityHelper.jump(UserInfoActivity.class);
				Account.checkLog(MainActivity.this);
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String toId = ((EditText) findViewById(R.id.toId)).getText().toString().trim();
			}
		});

		findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String toId = ((EditText) findViewById(R.id.toId)).getText().toString().trim();
				// toId must hold a decimal int; empty or other text is reported in the log.
				try {
					// The current time is passed as the cutoff for the messages loaded.
					msgCenter.loadPriMsgsBeforeTime(1000, System.currentTimeMillis(), Integer.parseInt(toId));
				} catch (NumberFormatException e) {
					shMsg("invalid id: " + toId);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void refresh(int type, String msg) {
		shMsg(msg);
	}

	public void shMsg(String msg) {
		Calendar calendar = Calendar.getInstance();
		msg = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + " " + msg;
		// Example: the 151st message takes key 150 and makes max 151, so key 0 is dropped and min
		// becomes 1, leaving keys 1 to 150.
		msgmap.put(max++, msg);
		// keep at most the last 150 messages
		if (max - min > 150) {
			msgmap.remove(min++);
		}

		StringBuffer sb = new StringBuffer();
		for (int i = min; i < max; i++) {
			sb.append(i + " ");
			sb.append(msgmap.get(i));
			sb.append("\r\n");
		}

		((TextView) findViewById(R.id.send_msg_label)).setText(sb.toString());
		final ScrollView scrollView = ((ScrollView) findViewById(R.id.scroll));
		// Scrolls to the bottom so the newest line stays in view.
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
