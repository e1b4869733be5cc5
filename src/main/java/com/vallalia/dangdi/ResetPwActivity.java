/*
 * Lets a user reset a password by phone number. One button asks MsgCenter for a verification code
 * and, on success, starts a 60-second countdown shown on that button. Another button validates the
 * fields and sends the number, new password and code through MsgCenter.it.resetPw. The countdown
 * ticks on a java.util.Timer thread and touches views only by posting messages to handler.
 * killVerTimer resets both the timer and m_sec, and onDestroy calls it.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QDialog;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwActivity extends Activity implements View.OnClickListener {

	EditText mobile, vercode, pw, rePw;
	Button getVercode, go, clearNum;
	private Timer m_verTimer;
	/**
	 * Seconds left in the countdown. The timer task decrements it, the handler displays it, and
	 * only killVerTimer restores it to 60.
	 */
	int m_sec = 60;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A tick keeps the button disabled, so no new code request can start mid-countdown.
			if (msg.what == 1) {
				getVercode.setText(m_sec + "秒");
				getVercode.setEnabled(false);
			} else if (msg.what == 2) {
				killVerTimer();
				getVercode.setText(getString(R.string.getVercode));
				getVercode.setEnabled(true);
			}
			super.handleMessage(msg);
		};
	};

	final void killVerTimer() {
		if (null != m_verTimer) {
			m_verTimer.cancel();
			m_verTimer.purge();
			m_verTimer = null;
			m_sec = 60;
		}
	}

	final void startVerTimer() {
		// Cancelling first keeps repeated requests from stacking two timers and restarts the count
		// at 60.
		killVerTimer();
		m_verTimer = new Timer();
		m_verTimer.schedule(new TimerTask() {
			public void run() {
				// The post-decrement tests the value before subtracting. The first tick tests 60
				// and leaves 59, so the label typically shows 59秒. The 61st tick, about 60 s
				// later, tests 0 and ends the countdown.
				if (m_sec-- == 0) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}, 0, 1000);
	}

	private void initLayout() {
		mobile = (EditText) findViewById(R.id.mobile);
		vercode = (EditText) findViewById(R.id.vercode);
		pw = (EditText) findViewById(R.id.pw);
		rePw = (EditText) findViewById(R.id.rePw);
		rePw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// && binds tighter than ||, so the Enter key counts only when an event is present.
				// When event is null, only actionId decides.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Clicking only on a null event or on key-down stops one Enter press from
					// submitting twice, while its up event is still consumed.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						go.performClick();
					}
					return true;
				}
				return false;
			}
		});
		getVercode = (Button) findViewById(R.id.getVercode);
		go = (Button) findViewById(R.id.go);
		clearNum = (Button) findViewById(R.id.clearNum);

		getVercode.setOnClickListener(this);
		go.setOnClickListener(this);
		clearNum.setOnClickListener(this);
		mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mobile.getText().toString().length() != 0) {
					clearNum.setVisibility(View.VISIBLE);
				} else {
					clearNum.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.getVercode) {
			String strMobile = mobile.getText().toString();
			if (!DeviceUtil.checkMobile(strMobile)) {
				Toast.makeText(this, "不是有效的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}

			MsgCenter.it.getVercode(strMobile, new IUIBack() {

				@Override
				public void callback(ChannelRet ret) {
					if (ret.getStat() == 0) {
						startVerTimer();
						Toast.makeText(ResetPwActivity.this, "获取验证码成功，请输入验证码。", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ResetPwActivity.this, "获取验证码失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else if (v.getId() == R.id.go) {
			String strMobile = mobile.getText().toString();
			String strVercode = vercode.getText().toString();
			String strPw = pw.getText().toString();
			String strRePw = rePw.getText().toString();
			// The checks run in this order: mismatch, then length, then emptiness. Past the length
			// check, both passwords are equal and 6 to 30 chars long: 5 chars is rejected and 6
			// accepted.
			if (!strPw.equals(strRePw)) {
				Toast.makeText(this, "重复密码不一致，请重新输入。", Toast.LENGTH_SHORT).show();
				return;
			} else if(strRePw.length() < 6 || strRePw.length() > 30){
				Toast.makeText(this, "请输入6-30位数字和字母。", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(strMobile) || "".equals(strVercode) 
					|| "".equals(strPw) || "".equals(strRePw)) {
				QDialog.show(this, "输入不能为空");
				return;
			}
			DeviceUtil.hideSoftKeyboard(this);
			MsgCenter.it.resetPw(strMobile, strPw, strVercode, new IUIBack() {

				@Override
				public void callback(ChannelRet ret) {
					QLog.d("ResetPw --", ret.getInfo());
					if (ret.getStat() == 0) {
						try {
							JSONObject obj = new JSONObject(ret.getInfo());
							boolean succ = obj.getBoolean("ret");
							int errorCode = obj.getInt("errcode");
							// Success needs both ret true and errcode 200. Once the JSON parses,
							// the errmsg toast below appears either way.
							if (succ && errorCode == 200) {
								ActivityHelper.jump(UserInfoActivity.class);
								ActivityHelper.goLogInActivity(ResetPwActivity.this);
							}
							Toast.makeText(ResetPwActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				}
			});
		}
		else if (v.getId() == R.id.clearNum) {
			mobile.setText("");
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pw);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so it posts no more messages once the activity is gone.
		killVerTimer();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	

}
