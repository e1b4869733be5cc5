/*
 * Splash screen that looks up the device's city and then opens the home screen or the city picker,
 * normally leaving between minLeave and maxLeave. Two TimerTasks post LEAVE_SLOGAN and
 * LEAVE_SLOGAN_MUST to a Handler, and the position callback posts them too, so every navigation
 * decision runs in handleMessage. getPositionCityId, minPassed and destroy are the state these
 * paths share.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class SloganActivity extends Activity {

	protected static final int LEAVE_SLOGAN = 1;
	protected static final int LEAVE_SLOGAN_MUST = 4;
	long minLeave = 2000;
	private long maxLeave = 5000;

	boolean destroy = false;
	boolean minPassed = false;

	int getPositionCityId = 0;
	/**
	 * Last visited city, read from preferences when the activity is constructed; 0 is treated as
	 * none.
	 */
	int lastCityId = QSharePref.getLastVisitCity();

	/**
	 * Created with the activity on the main thread, so the Timer's background thread can hand its
	 * messages to the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// LEAVE_SLOGAN arrives at minLeave and LEAVE_SLOGAN_MUST at maxLeave. The destroy flag
			// stops navigation once the activity is gone, since a message may already be queued.
			if(msg.what == LEAVE_SLOGAN || msg.what == LEAVE_SLOGAN_MUST){
				if (destroy)
					return;
				// 未定位到城市时，只有强制离开的消息才跳转
				if(getPositionCityId == 0 && msg.what == LEAVE_SLOGAN) {
				    minPassed = true;
				    return;
				}
				// With neither a saved nor a located city the user must pick one. Otherwise the
				// saved city wins over the located one, so a last city of 0 and a located city of
				// 12 opens city 12.
				if(lastCityId == 0 && getPositionCityId == 0){
					ActivityHelper.goSelectCityActivity(SloganActivity.this, lastCityId);
				}else{
					ActivityHelper.goHomeActivity(SloganActivity.this, lastCityId == 0? getPositionCityId : lastCityId, true);
				}
				finish();
			}
			super.handleMessage(msg);
		}
		
	};

	Timer t = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(LEAVE_SLOGAN);
		}
	};

	TimerTask task2 = new TimerTask() {
		
		@Override
		public void run() {
			handler.sendEmptyMessage(LEAVE_SLOGAN_MUST);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slogan);
		
		Account.autoVerifyCookie();
		
		t.schedule(task, minLeave);
		t.schedule(task2, maxLeave);
		MsgCenter.it.getPosition(new IUIBack() {
			
			@Override
			public void callback(ChannelRet ret) {
				if(destroy)
					return;
				QLog.d("Slogan getPosition --", ret.getInfo());
				if (ret.getStat() == 0) {
					try {
						JSONObject jo = new JSONObject(ret.getInfo());

						boolean is_ret = jo.getBoolean("ret");
						int errcode = jo.getInt("errcode");
						String errmsg = jo.optString("errmsg");
						if (is_ret && errcode == 200) {
							jo = jo.getJSONObject("data");
							getPositionCityId = jo.getInt("cityId");
							// Published for SelectCityActivity, which uses it to mark this city as
							// selected.
							QunarApp.m_locCityId = getPositionCityId;
							// If the 2 s message already arrived and was held back, leave now.
							if (minPassed) {
								handler.sendEmptyMessage(LEAVE_SLOGAN);
							}
							return;
						} else if (is_ret == false && errcode == 44000) {
							// The error is logged and shown only when no saved city exists, since
							// otherwise the saved city is used.
							if (lastCityId == 0) {
								if(errmsg.contains("定位失败"))
									TCAgent.onEvent(SloganActivity.this, "172");
								else
								    TCAgent.onEvent(SloganActivity.this, "173");
								Toast.makeText(SloganActivity.this, errmsg, Toast.LENGTH_LONG).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				
				// A successful lookup returned above after its own late check. If the lookup took
				// longer than minLeave, the 2 s message was already dropped, so leaving is forced
				// now.
				if (ret.getCost() > minLeave) {
					handler.sendEmptyMessage(LEAVE_SLOGAN_MUST);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		destroy = true;
		// Cancelling the timer drops tasks not yet run; messages already queued are caught by the
		// destroy flag.
		t.cancel();
		super.onDestroy();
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
}
