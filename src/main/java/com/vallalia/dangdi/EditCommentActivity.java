/*
 * Lets the user write a comment on an item, or a reply to one, and sends it through MsgCenter.
 * onCreate reads the item id, the reply flag and the display fields from the intent, caps the text
 * at 500 characters, and wires a send button plus three rating views that can be toggled. Sending
 * needs a non-negative Account cookie state, non-empty text and a network connection. While the
 * request is out, a spinner replaces the send button until commentCallback handles the answer,
 * either returning result 1 and finishing or restoring the button and showing an error. Pressing
 * back with unsent text asks for confirmation first.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.widget.HImageView;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCommentActivity extends Activity implements View.OnClickListener {
	EditText keywordEdit;
	ProgressSpinnerView m_loading;
	View m_sendBtn;
	long m_id;
	/**
	 * When true, the text goes out through sendCommentReply with no rating; otherwise it is sent
	 * as a new comment with a rating.
	 */
	boolean m_bReply;

	private String m_impressImg;
	private String m_impressTip;
	private String m_impressPrice;
	private String m_impressName;
	
	View m_goodView;
	View m_normalView;
	View m_badView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_editimpress);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final Bundle bundle = getIntent().getExtras();

		// Each extra is read only if present, so a missing one leaves its field at 0, false or
		// null.
		if (bundle != null) {
			if (getIntent().hasExtra("bReply")) {
				m_bReply = bundle.getBoolean("bReply");
			}
			if (getIntent().hasExtra("id")) {
				m_id = bundle.getLong("id");
			}
			
			if (getIntent().hasExtra("iconUrl")) {
				m_impressImg = bundle.getString("iconUrl");
			}
			if (getIntent().hasExtra("tips")) {
				m_impressTip = bundle.getString("tips");
			}
			if (getIntent().hasExtra("price")) {
				m_impressPrice = bundle.getString("price");
			}
			if (getIntent().hasExtra("name")) {
				m_impressName = bundle.getString("name");
			}
		}

		keywordEdit = (EditText) findViewById(R.id.editimpress_text);
		keywordEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the length of temp, the sequence from beforeTextChanged, exceeds 500, the
				// text from position 500 on is deleted, so pasting up to 520 characters removes
				// 20. setText runs the watcher again, but at 500 characters nothing more is
				// trimmed, and the cursor moves to the end.
				int number = temp.length();
				if (number > 500) {
					Toast.makeText(EditCommentActivity.this, R.string.comment_up_to, Toast.LENGTH_SHORT).show();
					s.delete(500, number);
					keywordEdit.setText(s);
					keywordEdit.setSelection(500);
				}
			}
		});

		if (m_bReply) {
			if (m_impressTip != null) {
				((TextView)findViewById(R.id.tv_editimpress_name)).setText(m_impressTip);	
			}			
		}

		((TextView)findViewById(R.id.tv_comment_name)).setText(m_impressName);
		((TextView)findViewById(R.id.tv_comment_price)).setText(m_impressPrice);
		((HImageView)findViewById(R.id.iv_commet_img)).loadUrl(m_impressImg);
		
		// The good rating starts selected, so a new comment sends 3 unless the user changes it.
		findViewById(R.id.editimpress_good).setSelected(true);
		if(m_bReply) {
			((TextView)findViewById(R.id.editimpress_name)).setText(R.string.reply);
		} else {
			((TextView)findViewById(R.id.editimpress_name)).setText(R.string.add_comment);
		}
		
		m_sendBtn = findViewById(R.id.editimpress_ok);
		// The listener reads m_goodView, m_normalView, m_badView and m_loading, which are assigned
		// later in onCreate; this works because clicks can only arrive after onCreate returns.
		m_sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A negative cookie state starts the login flow, recording "impress-send" as its
				// origin, instead of posting.
				if ((Account.getCookieState() < 0) ) {
					QuickLoginActivity.goLoginFrom = "impress-send";
					ActivityHelper.jump(null);
					Account.checkLogMustLog(EditCommentActivity.this);
				} else {
					String reply = keywordEdit.getText().toString();
					if (reply.length() > 0) {
						if (!DeviceUtil.hasInternet()) {
							QunarApp.showToast(
									EditCommentActivity.this,
									getString(R.string.str_nonetwork));
						} else {
							TCAgent.onEvent(EditCommentActivity.this, "151");
							
							DeviceUtil.hideSoftKeyboard(keywordEdit);
							if (!m_bReply) {
								// Ratings toggle independently, so the first selected one in the
								// order good, normal, bad decides the value 3, 1 or -3; with none
								// selected, 0 is sent.
								int sort_nu = 0;
								if (m_goodView.isSelected()) {
									sort_nu = 3;
								} else if (m_normalView.isSelected()) {
									sort_nu = 1;
								} else if (m_badView.isSelected()) {
									sort_nu = -3;
								}
								MsgCenter.it.sendComment(m_id, reply, sort_nu,
										new commentCallback(EditCommentActivity.this));
							} else {
								MsgCenter.it.sendCommentReply(
										m_id,
										reply,
										new commentCallback(EditCommentActivity.this));
							}
							
							// The button stays hidden until commentCallback restores it, so a
							// second send cannot start while one is pending.
							m_sendBtn.setVisibility(View.GONE);
					        m_loading.setVisibility(View.VISIBLE);

						}
					} else {
						QunarApp.showToast(EditCommentActivity.this, getString(R.string.comment_limit_tip));
					}
				}
			}
		});
		
		m_loading = (ProgressSpinnerView)findViewById(R.id.editimpress_loading);
		m_loading.setVisibility(View.GONE);

		m_goodView = findViewById(R.id.editimpress_good);
		m_goodView.setOnClickListener(this);
		m_normalView = findViewById(R.id.editimpress_normal);
		m_normalView.setOnClickListener(this);
		m_badView = findViewById(R.id.editimpress_bad);
		m_badView.setOnClickListener(this);
	}

	/**
	 * A static nested class with an explicit activity field, rather than an inner class holding
	 * the activity implicitly.
	 */
	static class commentCallback implements IUIBack {
		final EditCommentActivity activity;

		commentCallback(EditCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void callback(ChannelRet e) {
			boolean bOK = false;

			// The do/while(false) works as a block that can be left with break: success needs stat
			// 0, a JSON ret of true and errcode 200, and any failed step or JSONException leaves
			// bOK false.
			do {
				if (e.getStat() != 0)
					break;

				try {
					JSONObject j = new JSONObject(e.getInfo());
					if (!j.getBoolean("ret"))
						break;

					if (j.getInt("errcode") == 200) {
						bOK = true;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} while (false);
			
			// The button is restored on both outcomes so the user can retry after an error.
			activity.m_sendBtn.setVisibility(View.VISIBLE);
			activity.m_loading.setVisibility(View.GONE);
	        
			if(bOK) {
				// Result code 1 tells the caller that the comment was posted.
				activity.setResult(1);
				activity.finish();
			} else {
				QunarApp.showToast(activity, activity.getString(R.string.str_commentsuccess_err));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onEvent(this, "150");
		TCAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with non-empty text shows a confirmation, where OK finishes and Cancel keeps
		// editing; returning true consumes the key so the default back action does not also run.
		// With empty text the key falls through to normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(keywordEdit.getText().toString().length()>0) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.sure_give_up_contect))
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create();
				
				dialog.show();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Each rating view toggles only its own selected state and the others are not cleared, so
		// several can be selected at once.
		switch (view.getId()) {
		case R.id.editimpress_good:
			if (m_goodView.isSelected()) {
				m_goodView.setSelected(false);
				break;
			} else {
				m_goodView.setSelected(true);
				break;
			}

		case R.id.editimpress_normal:
			if (m_normalView.isSelected()) {
				m_normalView.setSelected(false);
				break;
			} else {
				m_normalView.setSelected(true);
				break;
			}

		case R.id.editimpress_bad:
			if (m_badView.isSelected()) {
				m_badView.setSelected(false);
				break;
			} else {
				m_badView.setSelected(true);
				break;
			}
		}
	}}
