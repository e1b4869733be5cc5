/*
 * Confirms one mobile number from the intent in two steps: a code request through
 * MsgCenter.quickLoginGetVer starts a countdown on the send button, and the typed code goes to
 * MsgCenter.quickLogin, whose reply QuickLoginActivity.saveLogin turns into a login or an error
 * text. The countdown runnable and the send callback share m_sec and the Handler, and onDestroy
 * removes the runnable.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * Confirms the order's contact mobile (extra "phone") with an SMS code: user/logincode, then
 * user/logincode-verify, which also logs that mobile in so its orders belong to the account. The
 * caller gets RESULT_OK (with "phone") once confirmed, RESULT_CANCELED otherwise.
 */
public class CheckMobileActivity extends Activity implements View.OnClickListener {

	String m_phone;
	EditText vercode;
	Button getVercode, sure;

	/**
	 * Seconds left before another code may be requested; set back to 60 on each successful send
	 * and when the countdown ends.
	 */
	int m_sec = 60;
	Handler handler = new Handler();
	Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// The post-decrement tests the old value: the first run turns 60 into 59 and shows 59,
			// and the run that finds 0 ends the countdown, about 60 seconds after the send, and
			// re-enables the button.
			if (m_sec-- <= 0) {
				handler.removeCallbacks(this);
				m_sec = 60;
				getVercode.setText(R.string.getVercode);
				getVercode.setEnabled(true);
			} else {
				getVercode.setText(m_sec + "秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			// Stays disabled from the tap until the countdown ends or the request fails.
			getVercode.setEnabled(false);
			MsgCenter.it.quickLoginGetVer(m_phone, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					if (ret.getStat() == 0) {
						m_sec = 60;
						// Removing any queued run first keeps a repeated send from running two
						// countdowns that would tick twice a second.
						handler.removeCallbacks(countDown);
						handler.post(countDown);
						QunarApp.showToast(CheckMobileActivity.this, getString(R.string.login_code_sent));
					} else {
						getVercode.setEnabled(true);
						QunarApp.showToast(CheckMobileActivity.this, getString(R.string.login_code_fail));
					}
				}
			});
			break;
		case R.id.checkmobile_sure: {
			String strVercode = vercode.getText().toString().trim();
			if (strVercode.length() == 0) {
				QunarApp.showToast(this, getString(R.string.login_empty_code));
				return;
			}
			DeviceUtil.hideSoftKeyboard(this);
			sure.setEnabled(false);
			MsgCenter.it.quickLogin(m_phone, strVercode, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					sure.setEnabled(true);
					// A null result means the login was saved; anything else is the message to
					// show.
					String err = QuickLoginActivity.saveLogin(ret);
					if (err == null) {
						QunarApp.showToast(CheckMobileActivity.this, getString(R.string.checkmobile_ok));
						// putExtra returns the same launching intent with the number added, and
						// that intent becomes the result data.
						setResult(RESULT_OK, getIntent().putExtra("phone", m_phone));
						finish();
					} else {
						QunarApp.showToast(CheckMobileActivity.this, err);
					}
				}
			});
		}
			break;
		case R.id.checkmobile_cancel:
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkmobile);
		m_phone = getIntent().getStringExtra("phone");

		((TextView) findViewById(R.id.checkmobiletip)).setText(getString(R.string.checkmobile_tip,
				m_phone == null ? "" : m_phone));
		vercode = (EditText) findViewById(R.id.et_verify_code);
		getVercode = (Button) findViewById(R.id.btn_get_verify_code);
		sure = (Button) findViewById(R.id.checkmobile_sure);
		getVercode.setOnClickListener(this);
		sure.setOnClickListener(this);
		findViewById(R.id.checkmobile_cancel).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Without a valid number there is nothing to send a code to.
		if (m_phone == null || !DeviceUtil.checkMobile(m_phone)) {
			getVercode.setEnabled(false);
			sure.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no queued run touches the button after the screen is gone.
		handler.removeCallbacks(countDown);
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
