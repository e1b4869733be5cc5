/*
 * Shows and edits the signed-in user's profile held in the shared Account.user. onCreate binds the
 * views, draws the cached profile with showUser, and then asks for user/info, whose reply infoBack
 * merges into Account.user before drawing again. Saving names and uploading a picture both ask
 * isOk whether the reply succeeded, and only then write the new values into Account.user, so a
 * failed request leaves the cached profile as it was. A picture goes from the system picker
 * through onActivityResult and copyPicked to setUserImg.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.widget.HImageView;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's profile: nickname, real name, contact mobile and gender go to user/update-name
 * (MsgCenter.saveUserNames), a picked picture to user/update-headimg (MsgCenter.setUserImg). Also
 * leads to ChangePwActivity and logs out.
 */
public class UserManagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches; a result coming back with any other code is
	 * ignored there.
	 */
	private static final int REQUEST_PICK_IMAGE = 2;

	HImageView headImg;
	EditText nickName, realName, contactTel;
	TextView mobile;
	RadioButton man, woman;
	/**
	 * Disabled while a save request is out and enabled again first thing in its callback, whatever
	 * the result, so a second tap cannot send a second request.
	 */
	View save;

	/** Fills the fields from Account.user; empty values leave the field empty. */
	private void showUser() {
		headImg.loadUrl(Account.user.getImgUrl());
		nickName.setText(Account.user.getNickName());
		realName.setText(Account.user.getContactName());
		contactTel.setText(Account.user.getMobile());
		mobile.setText(Account.user.getName());
		// Gender 1 checks man and 2 checks woman; any other value, such as 0, leaves both
		// unchecked, which saveNames reads back as 0 and so leaves out of the request.
		man.setChecked(Account.user.getGender() == 1);
		woman.setChecked(Account.user.getGender() == 2);
		// A default nickname is the reason the impression screens send the user here.
		findViewById(R.id.account_manager_tip).setVisibility(
				Account.user.isDefaultNickname() ? View.VISIBLE : View.GONE);
	}

	/** user/info: the stored profile, read with opt* so missing keys keep what is shown. */
	IUIBack infoBack = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("UserInfo --", String.valueOf(ret.getInfo()));
			if (ret.getStat() != 0) {
				return;
			}
			try {
				JSONObject json = new JSONObject(ret.getInfo());
				// A reply without ret, errcode or data throws JSONException, caught below, so
				// Account.user and the fields stay as they are.
				if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
					JSONObject data = json.getJSONObject("data");
					Account.user.setNickName(data.optString("nickName", Account.user.getNickName()));
					Account.user.setContactName(data.optString("contactName", Account.user.getContactName()));
					Account.user.setContactTel(data.optString("contactTel", Account.user.getMobile()));
					Account.user.setImgUrl(data.optString("imgUrl", Account.user.getImgUrl()));
					Account.user.setGender(data.optInt("gender", Account.user.getGender()));
					Account.user.setDefaultNickname(data.optBoolean("defaultNickname", Account.user.isDefaultNickname()));
					showUser();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_manager_headimg_iv: {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			} catch (android.content.ActivityNotFoundException e) {
				QunarApp.showToast(this, getString(R.string.usermanager_no_picker));
			}
		}
			break;
		case R.id.account_manager_save:
			saveNames();
			break;
		case R.id.account_manager_changepw_bt:
			ActivityHelper.goChangePwActivity(this);
			break;
		case R.id.account_manager_logout_bt:
			Account.logout("", true);
			QunarApp.showToast(this, getString(R.string.usermanager_logout_ok));
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends only what is filled in: an empty field goes as null (gender 0), which saveUserNames
	 * leaves out of the request.
	 */
	private void saveNames() {
		final String strNick = nickName.getText().toString().trim();
		final String strName = realName.getText().toString().trim();
		final String strTel = contactTel.getText().toString().trim();
		// Gender code read back from the radio buttons: woman checked gives 2, neither checked
		// gives 0.
		final int sex = man.isChecked() ? 1 : (woman.isChecked() ? 2 : 0);
		// An empty contact number is allowed and goes as null; only a non-empty one must pass the
		// mobile check.
		if (strTel.length() > 0 && !DeviceUtil.checkMobile(strTel)) {
			QunarApp.showToast(this, getString(R.string.login_bad_mobile));
			return;
		}
		DeviceUtil.hideSoftKeyboard(this);
		save.setEnabled(false);
		MsgCenter.it.saveUserNames(new IUIBack() {
			@Override
			public void callback(ChannelRet ret) {
				save.setEnabled(true);
				if (isOk(UserManagerActivity.this, ret, R.string.usermanager_save_fail)) {
					// Only the fields that went out in the request are copied into Account.user; a
					// filled nickname also clears the default-nickname flag, so showUser hides the
					// tip the next time it runs.
					if (strNick.length() > 0) {
						Account.user.setNickName(strNick);
						Account.user.setDefaultNickname(false);
					}
					if (strName.length() > 0) {
						Account.user.setContactName(strName);
					}
					if (strTel.length() > 0) {
						Account.user.setContactTel(strTel);
					}
					if (sex != 0) {
						Account.user.setGender(sex);
					}
					QunarApp.showToast(UserManagerActivity.this, getString(R.string.usermanager_save_ok));
					finish();
				}
			}
		}, strNick.length() > 0 ? strNick : null, strName.length() > 0 ? strName : null,
				strTel.length() > 0 ? strTel : null, sex);
	}

	/**
	 * Shows the server's errmsg (else failRes, or a network message) and returns false unless
	 * ret/200.
	 */
	static boolean isOk(Activity a, ChannelRet ret, int failRes) {
		QLog.d("UserManager --", String.valueOf(ret.getInfo()));
		// A non-zero stat is taken as a network failure and is checked before any parsing.
		if (ret.getStat() != 0) {
			QunarApp.showToast(a, a.getString(R.string.login_network_fail));
			return false;
		}
		try {
			JSONObject json = new JSONObject(ret.getInfo());
			// Both must hold: ret true with errcode 500, for example, falls through to the errmsg
			// toast and returns false.
			if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
				return true;
			}
			// Uses failRes's text only when the reply carries no errmsg.
			QunarApp.showToast(a, json.optString("errmsg", a.getString(failRes)));
		} catch (JSONException e) {
			e.printStackTrace();
			QunarApp.showToast(a, a.getString(failRes));
		}
		return false;
	}

	/**
	 * Copies the picked picture into the cache dir, since the upload reads a file path and a
	 * content Uri has none. Returns null when it cannot be read.
	 */
	private File copyPicked(Uri uri) {
		// Fixed name, so each pick overwrites the copy left by the one before.
		File file = new File(getCacheDir(), "headimg.jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// A null stream means the picture cannot be read, which the caller shows as a failed
			// picture.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Writes only the n bytes read each time, so a short last chunk does not add stale
			// bytes from buf.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on the early null return and on IOException alike, so the streams
			// are closed on every path.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result that carries no Uri, returns without any message.
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		File file = copyPicked(data.getData());
		if (file == null) {
			QunarApp.showToast(this, getString(R.string.usermanager_img_fail));
			return;
		}
		QunarApp.showToast(this, getString(R.string.usermanager_img_uploading));
		MsgCenter.it.setUserImg(new IUIBack() {
			@Override
			public void callback(ChannelRet ret) {
				// The reply is parsed again here because isOk only reports success and does not
				// hand back the parsed data.
				if (isOk(UserManagerActivity.this, ret, R.string.usermanager_save_fail)) {
					// The reply may carry the new picture's address; otherwise the next
					// user/order2-sum brings it.
					try {
						JSONObject d = new JSONObject(ret.getInfo()).optJSONObject("data");
						// An empty or missing imgUrl keeps the cached address and leaves the
						// picture as it is.
						if (d != null && DeviceUtil.checkStr(d.optString("imgUrl"))) {
							Account.user.setImgUrl(d.optString("imgUrl"));
							headImg.loadUrl(Account.user.getImgUrl());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MsgCenter.it.refreshUnread();
					QunarApp.showToast(UserManagerActivity.this, getString(R.string.usermanager_img_ok));
				}
			}
		}, file.getAbsolutePath());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage);
		headImg = (HImageView) findViewById(R.id.account_manager_headimg_iv);
		nickName = (EditText) findViewById(R.id.account_manager_nickname_et);
		realName = (EditText) findViewById(R.id.account_manager_realname_et);
		contactTel = (EditText) findViewById(R.id.account_manager_contacttel_et);
		mobile = (TextView) findViewById(R.id.account_manager_mobile_tv);
		man = (RadioButton) findViewById(R.id.account_manager_gender_chooseman);
		woman = (RadioButton) findViewById(R.id.account_manager_gender_choosewoman);
		save = findViewById(R.id.account_manager_save);

		headImg.setOnClickListener(this);
		save.setOnClickListener(this);
		findViewById(R.id.account_manager_changepw_bt).setOnClickListener(this);
		findViewById(R.id.account_manager_logout_bt).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// Draws the cached values at once; the user/info request below then redraws them when its
		// reply arrives.
		showUser();
		MsgCenter.it.getUserInfo(infoBack);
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
