/*
 * Checks the old password and a new one typed twice, sends them with MsgCenter.changePw and, once
 * the reply is accepted, saves the new password to the stored login and to Account.user before
 * closing.
 */
package com.vallalia.dangdi;

import android.app.Activity;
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
 * Changes the password through user/update-passwd (MsgCenter.changePw). The new password is typed
 * twice and must be 6 to 30 characters, as in ResetPwActivity.
 */
public class ChangePwActivity extends Activity implements View.OnClickListener {

	EditText oldPw, newPw, newPwAgain;
	Button go;

	private void initLayout() {
		oldPw = (EditText) findViewById(R.id.account_changepw_oldpw_et);
		newPw = (EditText) findViewById(R.id.account_changepw_newpw_et);
		newPwAgain = (EditText) findViewById(R.id.account_changepw_newpwagain_et);
		go = (Button) findViewById(R.id.account_change_pw_go_bt);
		go.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_change_pw_go_bt) {
			String strOld = oldPw.getText().toString();
			final String strNew = newPw.getText().toString();
			String strAgain = newPwAgain.getText().toString();
			// Checks run in order and stop at the first failure: old password present, both new
			// entries equal, then length; for example "abc12" typed twice passes the match but
			// fails at 5 characters.
			if (strOld.length() == 0) {
				QunarApp.showToast(this, getString(R.string.changepw_empty_old));
				return;
			}
			if (!strNew.equals(strAgain)) {
				QunarApp.showToast(this, getString(R.string.changepw_not_same));
				return;
			}
			if (strNew.length() < 6 || strNew.length() > 30) {
				QunarApp.showToast(this, getString(R.string.changepw_bad_length));
				return;
			}
			DeviceUtil.hideSoftKeyboard(this);
			// Kept disabled until the reply arrives, whatever it says, so a second tap cannot send
			// another request meanwhile.
			go.setEnabled(false);
			MsgCenter.it.changePw(strOld, strNew, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					go.setEnabled(true);
					// Nothing local changes unless isOk accepts the reply; otherwise the screen
					// stays open with the fields as typed so the user can try again.
					if (UserManagerActivity.isOk(ChangePwActivity.this, ret, R.string.changepw_fail)) {
						// The stored login follows the new password.
						QSharePref.saveLogMsg(null, strNew);
						// The in-memory account gets the same password, so both copies agree after
						// the change.
						Account.user.setPw(strNew);
						QunarApp.showToast(ChangePwActivity.this, getString(R.string.changepw_ok));
						finish();
					}
				}
			});
		} else if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_change_pw);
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
