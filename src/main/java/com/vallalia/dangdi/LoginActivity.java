/*
 * Checks a mobile and password, sends them with MsgCenter.login and lets
 * QuickLoginActivity.saveLogin judge the reply; on success the credentials are saved,
 * ActivityHelper.after runs and the screen closes with RESULT_OK. Quick login runs as request 1,
 * and its RESULT_OK closes this screen the same way, so the caller sees a single result whichever
 * path succeeded.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;
import com.tendcloud.tenddata.TCAgent;

/**
 * Login with mobile and password (user/login). On success the pending screen set by
 * ActivityHelper.jump is opened and this screen finishes with RESULT_OK.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	EditText mobile, pw;
	Button go;

	private void initLayout() {
		mobile = (EditText) findViewById(R.id.account_login_user_et);
		pw = (EditText) findViewById(R.id.account_login_pw_et);
		go = (Button) findViewById(R.id.account_login_bt);
		go.setOnClickListener(this);
		findViewById(R.id.account_login_resetpw_bt).setOnClickListener(this);
		findViewById(R.id.account_login_quicklogin).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// The last mobile used for a password login, as QSharePref.getLogMsg restored it.
		if (DeviceUtil.checkMobile(Account.user.getName())) {
			mobile.setText(Account.user.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_login_bt: {
			// The mobile is trimmed but the password is not, so any spaces in it are kept as
			// typed.
			final String strMobile = mobile.getText().toString().trim();
			final String strPw = pw.getText().toString();
			if (!DeviceUtil.checkMobile(strMobile)) {
				QunarApp.showToast(this, getString(R.string.login_bad_mobile));
				return;
			}
			if (strPw.length() == 0) {
				QunarApp.showToast(this, getString(R.string.login_empty_pw));
				return;
			}
			DeviceUtil.hideSoftKeyboard(this);
			// Re-enabled on any reply so a failed login can be tried again.
			go.setEnabled(false);
			MsgCenter.it.login(strMobile, strPw, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					go.setEnabled(true);
					String err = QuickLoginActivity.saveLogin(ret);
					if (err == null) {
						// Kept (DES-encrypted) for UserInfoActivity's login with the stored account.
						QSharePref.saveLogMsg(strMobile, strPw);
						Account.user.setPw(strPw);
						// Runs before finish, while this screen is still on top.
						ActivityHelper.after(LoginActivity.this);
						setResult(RESULT_OK);
						finish();
					} else {
						QunarApp.showToast(LoginActivity.this, err);
					}
				}
			});
		}
			break;
		case R.id.account_login_resetpw_bt:
			ActivityHelper.goResetPWActivity(this);
			break;
		case R.id.account_login_quicklogin: {
			QuickLoginActivity.fromLogin = true;
			startActivityForResult(new Intent(this, QuickLoginActivity.class), 1);
		}
			break;
		case R.id.btn_back:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A quick login made from here has already opened the pending screen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login);
		initLayout();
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
