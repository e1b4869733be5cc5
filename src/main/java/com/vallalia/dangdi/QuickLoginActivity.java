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
import com.vallalia.dangdi.statistics.StatisticsMgr;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with an SMS code: user/logincode sends the code, user/logincode-verify logs in. On success
 * the pending screen set by ActivityHelper.jump is opened and this screen finishes with RESULT_OK.
 */
public class QuickLoginActivity extends Activity implements View.OnClickListener {

	/** True when opened from LoginActivity, so "password login" only goes back to it. */
	public static boolean fromLogin = false;
	/** Where the login was asked for ("impress-send", "pro-col", ...); kept for the log. */
	public static String goLoginFrom;

	EditText mobile, vercode;
	Button getVercode, go;
	TextView vercodeTip;
	/** Set when LoginActivity was opened from here; a login made there finishes this screen too. */
	boolean m_goLogin = false;

	int m_sec = 60;
	Handler handler = new Handler();
	/** Counts the resend button down once a second on the UI thread. */
	Runnable countDown = new Runnable() {
		@Override
		public void run() {
			if (m_sec-- <= 0) {
				stopCountDown();
			} else {
				getVercode.setText(m_sec + "秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	final void startCountDown() {
		handler.removeCallbacks(countDown);
		m_sec = 60;
		getVercode.setEnabled(false);
		handler.post(countDown);
	}

	final void stopCountDown() {
		handler.removeCallbacks(countDown);
		m_sec = 60;
		getVercode.setText(R.string.getVercode);
		getVercode.setEnabled(true);
	}

	/**
	 * Reads a user/login or user/logincode-verify reply and, when it says ret "true" and errcode
	 * 200, stores the user as the other login paths do and restarts the push channel. Returns null
	 * on success, else the message to show.
	 */
	static String saveLogin(ChannelRet ret) {
		QLog.d("Login --", String.valueOf(ret.getInfo()));
		if (ret.getStat() != 0) {
			return QunarApp.string(R.string.login_network_fail);
		}
		try {
			JSONObject ob = new JSONObject(ret.getInfo());
			if ("true".equals(ob.getString("ret")) && ob.getInt("errcode") == 200) {
				JSONObject data = ob.getJSONObject("data");
				Account.user.setUid(data.getInt("userId"));
				Account.user.setName(data.optString("userName"));
				Account.user.setNickName(data.optString("nickName"));
				Account.user.setImgUrl(data.optString("imgUrl"));
				Account.user.setGender(data.optInt("gender"));
				Account.setLogined();
				QSharePref.saveUserInfo(data.toString());
				StatisticsMgr.getInstance().LogLogin(goLoginFrom, null, null);
				return null;
			}
			return ob.optString("errmsg", QunarApp.string(R.string.login_fail));
		} catch (JSONException e) {
			e.printStackTrace();
			return QunarApp.string(R.string.login_fail);
		}
	}

	private void initLayout() {
		mobile = (EditText) findViewById(R.id.account_quicklogin_user_et);
		vercode = (EditText) findViewById(R.id.account_quicklogin_pw_et);
		vercodeTip = (TextView) findViewById(R.id.account_quicklogin_yanzhengma_tv);
		getVercode = (Button) findViewById(R.id.account_quicklogin_huoqu_bt);
		go = (Button) findViewById(R.id.account_quicklogin_bt);
		getVercode.setOnClickListener(this);
		go.setOnClickListener(this);
		findViewById(R.id.account_quicklogin_nomallogin_bt).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (DeviceUtil.checkStr(Account.user.getMobile())) {
			mobile.setText(Account.user.getMobile());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_quicklogin_huoqu_bt: {
			String strMobile = mobile.getText().toString().trim();
			if (!DeviceUtil.checkMobile(strMobile)) {
				QunarApp.showToast(this, getString(R.string.login_bad_mobile));
				return;
			}
			getVercode.setEnabled(false);
			MsgCenter.it.quickLoginGetVer(strMobile, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					if (ret.getStat() == 0) {
						startCountDown();
						vercodeTip.setVisibility(View.VISIBLE);
						QunarApp.showToast(QuickLoginActivity.this, getString(R.string.login_code_sent));
					} else {
						getVercode.setEnabled(true);
						QunarApp.showToast(QuickLoginActivity.this, getString(R.string.login_code_fail));
					}
				}
			});
		}
			break;
		case R.id.account_quicklogin_bt: {
			String strMobile = mobile.getText().toString().trim();
			String strVercode = vercode.getText().toString().trim();
			if (!DeviceUtil.checkMobile(strMobile)) {
				QunarApp.showToast(this, getString(R.string.login_bad_mobile));
				return;
			}
			if (strVercode.length() == 0) {
				QunarApp.showToast(this, getString(R.string.login_empty_code));
				return;
			}
			DeviceUtil.hideSoftKeyboard(this);
			go.setEnabled(false);
			MsgCenter.it.quickLogin(strMobile, strVercode, new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					go.setEnabled(true);
					String err = saveLogin(ret);
					if (err == null) {
						QLog.d("QuickLogin --", "from " + goLoginFrom);
						goLoginFrom = null;
						ActivityHelper.after(QuickLoginActivity.this);
						setResult(RESULT_OK);
						finish();
					} else {
						QunarApp.showToast(QuickLoginActivity.this, err);
					}
				}
			});
		}
			break;
		case R.id.account_quicklogin_nomallogin_bt:
			if (fromLogin) {
				finish();
			} else {
				m_goLogin = true;
				ActivityHelper.goLogInActivity(this);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_quicklogin);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countDown);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a password login that succeeded: LoginActivity has already opened the pending
		// screen, so this one only closes.
		if (m_goLogin && Account.getCookieState() == Account.COOKIE_REFRESHED) {
			setResult(RESULT_OK);
			finish();
		}
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
